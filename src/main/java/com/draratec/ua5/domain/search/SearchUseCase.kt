/*
 * Dispatches a parsed request. Only Query and Recent reach the repository. Empty yields empty
 * results, Help passes through, and Maintenance comes back as a confirmation rather than being
 * run.
 */
package com.draratec.ua5.domain.search

import com.draratec.ua5.data.DictionaryRepository

class SearchUseCase(private val repository: DictionaryRepository) {
    suspend fun execute(request: SearchRequest): SearchExecution = when (request) {
        SearchRequest.Empty -> SearchExecution.Results(emptyList())
        SearchRequest.Help -> SearchExecution.Help
        is SearchRequest.Query -> SearchExecution.Results(repository.search(request.spec))
        is SearchRequest.Recent -> SearchExecution.Results(repository.recent(request.count))
        is SearchRequest.Maintenance -> SearchExecution.MaintenanceConfirmation(request.command)
    }
}
