/*
 * Outcome of entry validation: the normalized headword and description, or a rejection reason.
 */
package com.draratec.ua5.domain.model

sealed interface EntryValidationResult {
    data class Valid(
        val headword: String,
        val description: String,
    ) : EntryValidationResult

    data class Invalid(
        val reason: String,
    ) : EntryValidationResult
}
