/*
 * Holds one result row: a numeric id, a headword and an optional description.
 */
package com.draratec.ua5.presentation

data class RestorableEntry(
    val id: Long,
    val headword: String,
    val description: String?,
)
