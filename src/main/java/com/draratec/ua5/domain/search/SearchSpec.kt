/*
 * headwordPattern is null when no headword precedes the first space.
 */
package com.draratec.ua5.domain.search

data class SearchSpec(
    val headwordPattern: String?,
    val descriptionTerms: List<String>,
    val limit: Int,
)
