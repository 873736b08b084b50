package com.draratec.ua5.presentation

import com.draratec.ua5.domain.model.DictionaryEntry

/**
 * User-facing text is Slovenian regardless of the selected AppLanguage.
 */
private const val NoUpdatesMessage = "Trenutno ni posodobitev."
private const val UpdateCompletedPrefix = "Posodobitev zaklju\u010dena."

/**
 * Copies only id, headword and description; any other field of DictionaryEntry is lost across a
 * save and restore.
 */
private fun DictionaryEntry.toRestorableEntry(): RestorableEntry = RestorableEntry(
    id = id,
    headword = headword,
    description = description
)

private fun RestorableEntry.toDictionaryEntry(): DictionaryEntry = DictionaryEntry(
    id = id,
    headword = headword,
    description = description
)

/**
 * Exhaustive when with no else branch, so adding a DialogState subtype fails compilation here
 * until a restorable form is chosen for it.
 */
private fun DialogState.toRestorableDialogState(): RestorableDialogState = when (this) {
    DialogState.Help -> RestorableDialogState.Help
    DialogState.ChangeUploadConfirmation -> RestorableDialogState.ChangeUploadConfirmation
    is DialogState.DeleteConfirmation -> RestorableDialogState.DeleteConfirmation(entry.toRestorableEntry())
    is DialogState.EntryEditor -> RestorableDialogState.EntryEditor(
        entry = entry?.toRestorableEntry(),
        initialHeadword = initialHeadword,
        initialDescription = initialDescription
    )
    is DialogState.MaintenanceConfirmation -> RestorableDialogState.MaintenanceConfirmation(commandName)
}

/**
 * Inverse of toRestorableDialogState; a round trip must give back an equal dialog, including a
 * null entry for a new-entry editor.
 */
private fun RestorableDialogState.toDialogState(): DialogState = when (this) {
    RestorableDialogState.Help -> DialogState.Help
    RestorableDialogState.ChangeUploadConfirmation -> DialogState.ChangeUploadConfirmation
    is RestorableDialogState.DeleteConfirmation -> DialogState.DeleteConfirmation(entry.toDictionaryEntry())
    is RestorableDialogState.EntryEditor -> DialogState.EntryEditor(
        entry = entry?.toDictionaryEntry(),
        initialHeadword = initialHeadword,
        initialDescription = initialDescription
    )
    is RestorableDialogState.MaintenanceConfirmation -> DialogState.MaintenanceConfirmation(commandName)
}
