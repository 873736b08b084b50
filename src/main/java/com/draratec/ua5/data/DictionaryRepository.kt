package com.draratec.ua5.data

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.domain.search.SearchSpec

/**
 * The entries of table gesla (id, geslo, opis).
 *
 * The members after [deleteAll] import an update file. After its signature line, each section of
 * the file is a count line and that many records, one value per line; an entry is keyed by its id:
 * - DELETED: id; an incremental record adds the headword, which is skipped.
 * - META: id, description.
 * - LANG: id, headword, description.
 * - CREATED: id, headword, description.
 * - MODIFIED: id, headword, description.
 *
 * A value that is not a number where an id stands fails the import.
 */
interface DictionaryRepository {
    suspend fun search(spec: SearchSpec): List<DictionaryEntry>
    suspend fun recent(count: Int): List<DictionaryEntry>
    suspend fun findById(id: Long): DictionaryEntry?
    suspend fun findExact(headword: String, description: String): DictionaryEntry?
    suspend fun countEntries(): Long
    /**
     * Returns null when no entry was created.
     */
    suspend fun insert(headword: String, description: String): DictionaryEntry?
    suspend fun updateDescription(id: Long, newDescription: String?): Boolean
    suspend fun delete(id: Long): Boolean
    /**
     * Returns the number of entries removed.
     */
    suspend fun removeDuplicates(): Int
    /**
     * Returns the number of entries deleted.
     */
    suspend fun deleteAll(): Int

    /** Deletes the entry with this id. */
    fun removeEntry(id: String)

    /** Sets the description of the entry with this id. */
    fun changeDescription(id: String, description: String)

    /** Sets the headword and description of an existing entry; an unknown id changes nothing. */
    fun updateEntry(id: String, headword: String, description: String)

    /** Adds an entry under the id it has on the server; an entry already holding the id stays. */
    fun add(id: String, headword: String, description: String)

    /** Writes the entry under this id, replacing one that holds it. */
    fun forceUpdate(id: String, headword: String, description: String)
}
