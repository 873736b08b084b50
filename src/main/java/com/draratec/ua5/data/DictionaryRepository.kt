package com.draratec.ua5.data

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.domain.search.SearchSpec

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
    suspend fun updateDescription(id: Long, newDescription: String): Boolean
    suspend fun delete(id: Long): Boolean
    /**
     * Returns the number of entries removed.
     */
    suspend fun removeDuplicates(): Int
    /**
     * Returns the number of entries deleted.
     */
    suspend fun deleteAll(): Int
}
