/*
 * Turns one typed line into exactly one request kind by checking forms in a fixed order: blank,
 * "?", a fixed set of maintenance commands, a "#" recent count, and otherwise a query. The line is
 * upper-cased and has trailing whitespace trimmed first. The query splits at the first space into
 * a wildcard headword pattern and up to eight description terms. A trailing '+' raises the limit
 * to 100.
 */
package com.draratec.ua5.domain.search

import java.util.Locale

/** Converts a typed query line into a search request. */
class SearchParser(private val defaultLimit: Int = 10) {
    fun parse(input: String): SearchRequest {
        val normalized = input.uppercase(Locale.ROOT).trimEnd()
        if (normalized.isBlank()) return SearchRequest.Empty
        if (normalized == "?") return SearchRequest.Help
        // This must run before the "#" check, or "#RMALL" would become Recent(defaultLimit)
        // because "RMALL" is not a number.
        maintenance(normalized)?.let { return SearchRequest.Maintenance(it) }
        if (normalized.startsWith("#")) {
            return SearchRequest.Recent(recentCount(normalized))
        }
        // For "CAT* FUR+" the query is "CAT* FUR" with limit 100.
        val includeArchive = normalized.endsWith('+')
        val query = if (includeArchive) normalized.dropLast(1) else normalized
        val splitAt = query.indexOf(' ')
        val headword = when {
            splitAt < 0 -> query
            // A leading space survives trimEnd, so " FUR" has no headword and only the term FUR.
            splitAt == 0 -> null
            else -> query.substring(0, splitAt)
        }?.replace('*', '%')?.replace('.', '_')?.takeIf(String::isNotEmpty)
        val descriptionTerms = if (splitAt < 0) emptyList() else query.substring(splitAt + 1)
            .split(Regex("\\s+"))
            .filter(String::isNotEmpty)
            .take(8)
        return SearchRequest.Query(
            SearchSpec(
                headwordPattern = headword,
                descriptionTerms = descriptionTerms,
                limit = if (includeArchive) 100 else defaultLimit,
            ),
        )
    }

    private fun maintenance(input: String): MaintenanceCommand? = when (input) {
        "#RESTORE", "#RE" -> MaintenanceCommand.RESTORE
        "#BACKUP", "#BA" -> MaintenanceCommand.BACKUP
        "#DEFDIR" -> MaintenanceCommand.OPEN_DATA_DIRECTORY
        "#RMBACKUP", "#RMBA" -> MaintenanceCommand.REMOVE_BACKUP
        "#RA", "#RESTOREALL" -> MaintenanceCommand.RESTORE_ALL
        "#RMALL" -> MaintenanceCommand.REMOVE_ALL
        "#RMDUP" -> MaintenanceCommand.REMOVE_DUPLICATES
        "#RMHIS" -> MaintenanceCommand.REMOVE_HISTORY
        else -> null
    }

    /**
     * "#25" gives 25, "#0" gives 1 and "#900" gives 500. "#" or "#X" gives defaultLimit, which is
     * not clamped.
     */
    private fun recentCount(input: String): Int =
        input.drop(1).toIntOrNull()?.coerceIn(1, 500) ?: defaultLimit
}
