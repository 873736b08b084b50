/*
 * Runs maintenance commands on the SQLite database file: backup, restore from the backup or from
 * the seed source, deleting the backup or change log, and opening the data directory. Each command
 * works on the database and backup paths, both built from the same file name. Any thrown failure
 * becomes a failed Result; otherwise a fixed success message is returned. Commands that overwrite
 * the database file go through replaceDatabase, which closes the shared connection during the
 * copy.
 */
package com.draratec.ua5.domain.search

import com.draratec.ua5.data.SerializedSqliteConnection
import com.draratec.ua5.domain.sync.UpdateStateResetter
import com.draratec.ua5.platform.AppPaths
import com.draratec.ua5.platform.SeedDatabaseSource

class DatabaseMaintenanceService(
    private val paths: AppPaths,
    private val files: MaintenanceFiles,
    private val seed: SeedDatabaseSource,
    private val connection: SerializedSqliteConnection,
    private val databaseFileName: String = "database.db",
    private val dataDirectoryOpener: DataDirectoryOpener? = null,
    private val updateStateResetter: UpdateStateResetter? = null
) {

    /**
     * check, checkNotNull and error throw IllegalStateException, which runCatching turns into a
     * failure whose message is the given text.
     */
    suspend fun execute(command: MaintenanceCommand): Result<String> = runCatching {
        val database = paths.databasePath(databaseFileName)
        val backup = paths.backupPath(databaseFileName)
        when (command) {
            MaintenanceCommand.BACKUP -> {
                files.copy(database, backup).getOrThrow()
                "Varnostna kopija je ustvarjena."
            }
            MaintenanceCommand.RESTORE -> {
                check(files.exists(backup)) { "Varnostna kopija ne obstaja." }
                replaceDatabase { files.copy(backup, database) }
                "Varnostna kopija je obnovljena."
            }
            MaintenanceCommand.RESTORE_ALL -> {
                replaceDatabase { seed.copyTo(databaseFileName, database) }
                // Failures while removing the change log or the backup are ignored.
                files.delete(paths.changesLogPath)
                files.delete(backup)
                // The reset runs only after the seed copy succeeded. A null resetter skips it, but
                // a failed reset fails the command even though the database was already replaced.
                updateStateResetter?.reset()?.getOrThrow()
                "Originalna podatkovna baza je obnovljena."
            }
            MaintenanceCommand.REMOVE_BACKUP -> {
                files.delete(backup).getOrThrow()
                "Varnostna kopija je odstranjena."
            }
            MaintenanceCommand.REMOVE_HISTORY -> {
                files.delete(paths.changesLogPath).getOrThrow()
                "Zgodovina sprememb je odstranjena."
            }
            MaintenanceCommand.OPEN_DATA_DIRECTORY -> {
                // checkNotNull also smart-casts the opener to non-null, so the next line can call
                // it directly.
                checkNotNull(dataDirectoryOpener) { "Odpiranje mape je na voljo le v namizni različici." }
                dataDirectoryOpener.open(paths.dataDirectory).getOrThrow()
                "Mapa s podatki je odprta."
            }
            else -> error("Nepodprt ukaz.")
        }
    }

    // Closes the connection while the database file is replaced and reopens it afterwards,
    // also when the copy fails.
    private suspend fun replaceDatabase(copy: suspend () -> Result<Unit>) {
        connection.close()
        try {
            copy().getOrThrow()
        } catch (error: Throwable) {
            // Reopen first, then let the failure propagate.
            connection.reopen()
            throw error
        }
        connection.reopen()
    }
}
