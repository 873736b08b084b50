/*
 * Immutable dictionary row: numeric id, headword text and an optional description.
 */
package com.draratec.ua5.domain.model

data class DictionaryEntry(
    val id: Long,
    val headword: String,
    val description: String?
)
