/*
 * Possible outcomes of a search execution: result entries, help, or a pending confirmation for a
 * maintenance command.
 */
package com.draratec.ua5.domain.search

import com.draratec.ua5.domain.model.DictionaryEntry

sealed interface SearchExecution {
    data class Results(
        val entries: List<DictionaryEntry>,
    ) : SearchExecution

    data object Help : SearchExecution

    data class MaintenanceConfirmation(
        val command: MaintenanceCommand,
    ) : SearchExecution
}
