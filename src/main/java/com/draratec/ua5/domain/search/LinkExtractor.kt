package com.draratec.ua5.domain.search

object LinkExtractor {
    // An '@' followed by a run of characters up to whitespace or punctuation.
    private val linkPattern = Regex("@[^^\\s,.()!#\\$%&/\\\\=?*<>'\\\"]+")

    fun extract(description: String): List<String> =
        linkPattern
            .findAll(description.uppercase())
            .map { it.value.drop(1).trim() }
            .filter(String::isNotEmpty)
            .distinct()
            .toList()
}
