package com.draratec.ua5.platform

import com.draratec.ua5.data.DatabaseFileCopier
import com.draratec.ua5.domain.search.MaintenanceFiles
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class DesktopMaintenanceFiles : MaintenanceFiles, DatabaseFileCopier {
    override suspend fun copy(source: String, destination: String): Result<Unit> =
        runCatching {
            val destinationFile = File(destination)
            // Creates missing parent directories; a bare file name has no parent and skips this.
            destinationFile.parentFile?.mkdirs()
            // The source is opened first, so a missing one leaves the destination untouched.
            FileInputStream(File(source)).use { input -> FileOutputStream(destinationFile).use { output -> input.copyTo(output) } }
        }

    /**
     * Not wrapped in Result; also true for directories.
     */
    override suspend fun exists(path: String): Boolean = File(path).exists()

    override suspend fun delete(path: String): Result<Unit> = runCatching {
        // Succeeds whether or not the file existed, but not while it is still there.
        val file = File(path)
        check(file.delete() || !file.exists()) { "Datoteke ni mogoče odstraniti." }
    }
}
