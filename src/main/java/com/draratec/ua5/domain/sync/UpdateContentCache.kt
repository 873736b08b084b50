/*
 * Stores the last imported update text and its ETag per file name, for later range fetches.
 */
package com.draratec.ua5.domain.sync

interface UpdateContentCache {
    suspend fun read(fileName: String): String?
    suspend fun write(fileName: String, content: String)
    suspend fun readEtag(fileName: String): String?
    suspend fun writeEtag(fileName: String, etag: String?)
    suspend fun clear()
}
