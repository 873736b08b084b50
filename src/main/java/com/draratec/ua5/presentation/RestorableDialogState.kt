/*
 * Lists the dialogs the screen can show, each with the data needed to reopen it.
 */
package com.draratec.ua5.presentation

sealed interface RestorableDialogState {
    data object Help : RestorableDialogState

    data class MaintenanceConfirmation(val commandName: String) : RestorableDialogState

    /**
     * Every field has a default, so the editor can open with no entry and blank text.
     */
    data class EntryEditor(
        val entry: RestorableEntry? = null,
        val initialHeadword: String = "",
        val initialDescription: String = "",
    ) : RestorableDialogState

    data class DeleteConfirmation(val entry: RestorableEntry) : RestorableDialogState

    data object ChangeUploadConfirmation : RestorableDialogState
}
