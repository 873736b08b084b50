/*
 * Holds one snapshot of the main screen's state: the search query and matching dictionary entries,
 * busy and update status, messages, dialogs, link choices, and the chosen language, platform,
 * themes and version.
 */
package com.draratec.ua5.presentation

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.domain.sync.UpdateProgress

/**
 * Every field has a default, so MainUiState() gives the starting state: an empty query, no
 * results, not busy, no progress, notice, message or dialog, and English, Android, purple and
 * automatic cursor.
 */
data class MainUiState(
    val query: String = "",
    val results: List<DictionaryEntry> = emptyList(),
    val isBusy: Boolean = false,
    val updateProgress: UpdateProgress? = null,
    val updateNotice: String? = null,
    val message: UiMessage? = null,
    val dialog: DialogState? = null,
    val linkChoices: List<String> = emptyList(),
    val language: AppLanguage = AppLanguage.ENGLISH,
    val platform: AppPlatform = AppPlatform.ANDROID,
    val colorTheme: AppColorTheme = AppColorTheme.PURPLE,
    val cursorTheme: AppCursorTheme = AppCursorTheme.AUTO,
    val appVersion: String = AppBuildInfo.displayVersion
)
