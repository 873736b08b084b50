/*
 * Turns one change-log entry into a plain-text record: a one-character marker line, then each of
 * the entry's fields on its own line.
 */
package com.draratec.ua5.data

object ChangeLogFormatter {
    fun format(entry: ChangeLogEntry): String {
        val lines =
            when (entry) {
                is ChangeLogEntry.Insert -> {
                    listOf("+", entry.headword, entry.description)
                }

                is ChangeLogEntry.Update -> {
                    listOf("*", entry.headword, entry.oldDescription, entry.newDescription)
                }

                is ChangeLogEntry.Delete -> {
                    listOf("-", entry.headword, entry.description)
                }
            }

        // The postfix ends every record with a newline, so appended records stay apart; e.g.
        // Insert("a", "b") gives "+\na\nb\n".
        return lines.joinToString(separator = "\n", postfix = "\n")
    }
}
