/*
 * Outcome of preparing the database: the ready path with its origin, or a failure reason.
 */
package com.draratec.ua5.data

sealed interface DatabaseBootstrapResult {
    data class Ready(
        val path: String,
        val source: DatabaseSource,
    ) : DatabaseBootstrapResult

    data class Failure(
        val reason: DatabaseFailureReason,
    ) : DatabaseBootstrapResult
}
