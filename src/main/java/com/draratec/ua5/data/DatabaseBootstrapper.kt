/*
 * Ensures a validated database file sits at the app's database path. An existing file is only
 * validated. Otherwise free space is checked, the seed is copied in, and the copy is validated.
 * The first failing step decides the failure reason.
 */
package com.draratec.ua5.data

import com.draratec.ua5.platform.AppPaths
import com.draratec.ua5.platform.SeedDatabaseSource

class DatabaseBootstrapper(
    private val paths: AppPaths,
    private val seedSource: SeedDatabaseSource,
    private val storage: DatabaseStorage,
    private val inspector: DatabaseInspector,
) {
    suspend fun prepare(
        seedFileName: String,
        seedSizeBytes: Long,
    ): DatabaseBootstrapResult {
        val targetPath = paths.databasePath(seedFileName)
        // An existing file is never replaced by the seed, even when it fails validation.
        if (storage.exists(targetPath)) {
            return validationResult(targetPath, DatabaseSource.EXISTING)
        }

        val available = storage.availableBytes(paths.dataDirectory)
        // A null free-space reading skips this check; e.g. 10 bytes free against a 20-byte seed
        // fails here before any copy.
        if (available != null && available < seedSizeBytes) {
            return DatabaseBootstrapResult.Failure(DatabaseFailureReason.INSUFFICIENT_SPACE)
        }

        val copyResult = seedSource.copyTo(seedFileName, targetPath)
        if (copyResult.isFailure) {
            return DatabaseBootstrapResult.Failure(DatabaseFailureReason.COPY_FAILED)
        }

        return validationResult(targetPath, DatabaseSource.SEED)
    }

    private suspend fun validationResult(
        path: String,
        source: DatabaseSource,
    ): DatabaseBootstrapResult {
        // An exception from the inspector and a null result both count as an invalid database.
        val validation =
            runCatching { inspector.validate(path) }.getOrElse {
                return DatabaseBootstrapResult.Failure(DatabaseFailureReason.INVALID_DATABASE)
            }
        if (validation == null || !validation.quickCheckPassed) {
            return DatabaseBootstrapResult.Failure(DatabaseFailureReason.INVALID_DATABASE)
        }
        if (!validation.hasGeslaTable) {
            return DatabaseBootstrapResult.Failure(DatabaseFailureReason.MISSING_GESLA_TABLE)
        }

        return DatabaseBootstrapResult.Ready(path, source)
    }
}
