/*
 * Copies a named classpath resource to a file path, creating missing parent directories; a missing
 * resource or any I/O error becomes a failed Result.
 */
package com.draratec.ua5.platform

import java.io.File

class DesktopSeedDatabaseSource : SeedDatabaseSource {
    override suspend fun copyTo(seedFileName: String, destinationPath: String): Result<Unit> = runCatching {
        requireNotNull(Thread.currentThread().contextClassLoader.getResourceAsStream(seedFileName)).use { source ->
            val destination = File(destinationPath)
            destination.parentFile?.mkdirs()
            destination.outputStream().use { output -> source.copyTo(output) }
        }
    }
}
