/*
 * Appends each formatted change log entry to a UTF-8 file, creating its folder first, with I/O
 * errors returned as a failed Result.
 */
package com.draratec.ua5.data

import com.draratec.ua5.platform.AppPaths
import java.io.File
import java.io.FileOutputStream
import kotlin.text.Charsets

class DesktopChangeLogRepository(private val paths: AppPaths) : ChangeLogRepository {
    /**
     * Serialises appends within this instance so that entries do not interleave.
     */
    private val lock = Any()

    override suspend fun append(entry: ChangeLogEntry): Result<Unit> = runCatching {
        synchronized(lock) {
            val file = File(paths.changesLogPath).apply { parentFile?.mkdirs() }
            FileOutputStream(file, true).bufferedWriter(Charsets.UTF_8).use { it.append(ChangeLogFormatter.format(entry)) }
        }
    }
}
