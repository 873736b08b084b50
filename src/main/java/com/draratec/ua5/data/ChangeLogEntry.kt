/*
 * Models three kinds of change to a headword's description as a sealed set, so a when over them
 * needs no else branch.
 */
package com.draratec.ua5.data

sealed interface ChangeLogEntry {
    data class Insert(
        val headword: String,
        val description: String,
    ) : ChangeLogEntry

    data class Update(
        val headword: String,
        val oldDescription: String,
        val newDescription: String,
    ) : ChangeLogEntry

    data class Delete(
        val headword: String,
        val description: String,
    ) : ChangeLogEntry
}
