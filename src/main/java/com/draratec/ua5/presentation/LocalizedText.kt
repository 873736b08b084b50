package com.draratec.ua5.presentation

/**
 * Holds every user-facing string for one language, so the UI can switch language by swapping a
 * single instance. Entries that embed a runtime value, such as update progress, a command to run
 * or a theme name, are functions rather than plain strings, letting each language place that value
 * where its own grammar needs it.
 */
data class LocalizedText(
    val appTitle: String,
    val searchPlaceholder: String,
    val clearSearch: String,
    val search: String,
    val updatingProgress: (Int) -> String,
    val sendChanges: String,
    val receiveChanges: String,
    val addEntry: String,
    val searchInProgress: String,
    val delete: String,
    val edit: String,
    val footer: String,
    val help: String,
    val ok: String,
    val deleteEntryQuestion: String,
    val cancel: String,
    val forwardChanges: String,
    val sendChangesQuestion: String,
    val serverUnavailable: String,
    val yes: String,
    val no: String,
    val commandConfirmation: String,
    val runCommand: (String) -> String,
    val selectLink: String,
    val addEntryTitle: String,
    val editEntryTitle: String,
    val headword: String,
    val description: String,
    val save: String,
    val helpHint: String,
    val descriptionCopied: String,
    val privacyChoices: String,
    val buyPersonalVersion: String,
    val helpIntro: String,
    val helpSections: List<HelpSection>,
    val desktopHelpSection: HelpSection,
    val updateAvailable: String,
    val updateNotificationsEnabled: String,
    val updateNotificationsDisabled: String,
    val unknownColorMessage: String,
    val colorThemeChanged: (String) -> String,
    val colorHelpMessage: String,
    val unknownCursorMessage: String,
    val cursorThemeChanged: (String) -> String,
    val cursorHelpMessage: String
)
