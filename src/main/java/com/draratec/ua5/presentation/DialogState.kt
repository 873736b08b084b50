/*
 * Closed set of dialog kinds, each carrying only the data its dialog needs, so a when over
 * DialogState can be exhaustive.
 */
package com.draratec.ua5.presentation

import com.draratec.ua5.domain.model.DictionaryEntry

sealed interface DialogState {
    data object Help : DialogState
    data class MaintenanceConfirmation(val commandName: String) : DialogState
    /**
     * The entry is optional and both initial texts default to empty, so EntryEditor() can be built
     * with no arguments.
     */
    data class EntryEditor(
        val entry: DictionaryEntry? = null,
        val initialHeadword: String = "",
        val initialDescription: String = ""
    ) : DialogState
    data class DeleteConfirmation(val entry: DictionaryEntry) : DialogState
    data object ChangeUploadConfirmation : DialogState
}
