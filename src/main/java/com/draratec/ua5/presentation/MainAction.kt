/*
 * Models the main screen's actions as one sealed interface: actions without parameters are
 * singleton objects, and the others carry the text, entry, id or maintenance command they need.
 * Since it is sealed, a when over MainAction can be exhaustive without an else branch.
 */
package com.draratec.ua5.presentation

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.domain.search.MaintenanceCommand

sealed interface MainAction {
    data class QueryChanged(val value: String) : MainAction
    data object SubmitSearch : MainAction
    data object ClearSearch : MainAction
    data class HeadwordSelected(val value: String) : MainAction
    data class DescriptionSelected(val value: String) : MainAction
    data class LinkSelected(val value: String) : MainAction
    data object ShowHelp : MainAction
    data object DismissDialog : MainAction
    data class ShowAddEntry(val query: String) : MainAction
    data class ShowEditEntry(val entry: DictionaryEntry) : MainAction
    /**
     * The id is nullable, so this action can also carry an entry that has no id.
     */
    data class ConfirmEntry(val id: Long?, val headword: String, val description: String) : MainAction
    data class RequestDeleteEntry(val entry: DictionaryEntry) : MainAction
    /**
     * Carries only the id, whereas RequestDeleteEntry carries the whole entry.
     */
    data class ConfirmDeleteEntry(val id: Long) : MainAction
    data class ConfirmMaintenance(val command: MaintenanceCommand) : MainAction
    data object RequestChangeUpload : MainAction
    data object ConfirmChangeUpload : MainAction
    data object ReceiveChanges : MainAction
}
