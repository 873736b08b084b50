/*
 * Snapshots the main screen's state; only cursorTheme has a default, the stored value of
 * AppCursorTheme.AUTO.
 */
package com.draratec.ua5.presentation

data class RestorableMainState(
    val query: String,
    val results: List<RestorableEntry>,
    val updateNotice: String?,
    val message: String?,
    val dialog: RestorableDialogState?,
    val linkChoices: List<String>,
    val colorTheme: String,
    val cursorTheme: String = AppCursorTheme.AUTO.storageValue,
)
