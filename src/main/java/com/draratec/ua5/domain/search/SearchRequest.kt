/*
 * Every parsed line becomes exactly one of these five cases, which SearchUseCase handles
 * exhaustively.
 */
package com.draratec.ua5.domain.search

sealed interface SearchRequest {
    data class Query(val spec: SearchSpec) : SearchRequest
    data class Recent(val count: Int) : SearchRequest
    data object Help : SearchRequest
    data class Maintenance(val command: MaintenanceCommand) : SearchRequest
    data object Empty : SearchRequest
}
