/*
 * Copies a database file to its backup path once, and reports the outcome as a
 * MigrationBackupResult instead of throwing.
 */
package com.draratec.ua5.data

import com.draratec.ua5.platform.AppPaths

class MigrationBackupService(
    private val paths: AppPaths,
    private val storage: DatabaseStorage,
    private val copier: DatabaseFileCopier,
) {
    suspend fun createOnce(databaseFileName: String): MigrationBackupResult {
        val source = paths.databasePath(databaseFileName)
        val backup = paths.backupPath(databaseFileName)

        // A missing source database is reported as a failure before the backup path is checked.
        if (!storage.exists(source)) {
            return MigrationBackupResult.Failure(IllegalStateException("Baza ne obstaja."))
        }
        // An existing backup is never overwritten, so repeated calls keep the existing copy.
        if (storage.exists(backup)) {
            return MigrationBackupResult.AlreadyExists
        }

        return copier.copy(source, backup).fold(
            onSuccess = { MigrationBackupResult.Created },
            onFailure = { MigrationBackupResult.Failure(it) },
        )
    }
}
