/*
 * Caches downloaded update files and their ETags as plain files in one directory, doing all disk
 * work on the IO dispatcher. Each name is first turned into a safe file name, and its ETag sits
 * beside it under that name plus .etag, so clear removes both.
 */
package com.draratec.ua5.data

import com.draratec.ua5.domain.sync.UpdateContentCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DesktopUpdateContentCache(private val directory: File) : UpdateContentCache {
    override suspend fun read(fileName: String): String? = withContext(Dispatchers.IO) {
        // A missing file, or a directory with that name, reads as null.
        file(fileName).takeIf(File::isFile)?.readText()
    }

    override suspend fun write(fileName: String, content: String) = withContext(Dispatchers.IO) {
        directory.mkdirs()
        file(fileName).writeText(content)
    }

    override suspend fun readEtag(fileName: String): String? = withContext(Dispatchers.IO) {
        etagFile(fileName).takeIf(File::isFile)?.readText()
    }

    override suspend fun writeEtag(fileName: String, etag: String?) = withContext(Dispatchers.IO) {
        val target = etagFile(fileName)
        // A null ETag deletes the stored one, so the next readEtag returns null.
        if (etag == null) {
            target.delete()
        } else {
            directory.mkdirs()
            target.writeText(etag)
        }
        Unit
    }

    override suspend fun clear() = withContext(Dispatchers.IO) {
        directory.listFiles()?.forEach { it.delete() }
        Unit
    }

    // Replaces characters that are not safe in file names with underscores.
    private fun file(fileName: String) = File(directory, fileName.replace(Regex("[^A-Za-z0-9._-]"), "_"))
    private fun etagFile(fileName: String) = File(directory, file(fileName).name + ".etag")
}
