/*
 * Tests the failure paths of preparing the database file and of making the migration backup. It
 * uses the desktop implementations, except where a test passes its own storage.
 */
package com.draratec.ua5.data

import com.draratec.ua5.platform.DesktopAppPaths
import com.draratec.ua5.platform.DesktopDatabaseInspector
import com.draratec.ua5.platform.DesktopDatabaseStorage
import com.draratec.ua5.platform.DesktopMaintenanceFiles
import com.draratec.ua5.platform.DesktopSeedDatabaseSource
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs

class DatabaseBootstrapperTest {
    /** Free space is faked: the disk cannot be filled in a test. */
    private class Storage(val available: Long?) : DatabaseStorage {
        /**
         * Existence is answered from the real file system, while free space is whatever the test
         * passed in.
         */
        override fun exists(path: String) = File(path).exists()
        override fun availableBytes(directory: String) = available
    }

    /**
     * The desktop parts are used by default; passing a Storage replaces only the storage part,
     * which here fakes free space.
     */
    private fun bootstrapper(dir: File, storage: DatabaseStorage = DesktopDatabaseStorage()) = DatabaseBootstrapper(
        DesktopAppPaths(dir.path),
        DesktopSeedDatabaseSource(),
        storage,
        DesktopDatabaseInspector(),
    )

    @Test
    fun `prepare refuses a seed larger than the free space or one that cannot be copied`(@TempDir dir: File) = runBlocking {
        // A size of 11 against 10 free bytes fails with INSUFFICIENT_SPACE, and the call for
        // missing.db fails with COPY_FAILED. Neither call leaves database.db behind.
        assertEquals(
            DatabaseBootstrapResult.Failure(DatabaseFailureReason.INSUFFICIENT_SPACE),
            bootstrapper(dir, Storage(available = 10)).prepare("database.db", 11),
        )
        assertEquals(DatabaseBootstrapResult.Failure(DatabaseFailureReason.COPY_FAILED), bootstrapper(dir).prepare("missing.db", 1))
        assertFalse(File(dir, "database.db").exists())
    }

    @Test
    fun `migration backup is never made from a missing database`(@TempDir dir: File) = runBlocking {
        // With no database.db in the folder, createOnce returns a Failure and writes no
        // .ua5-backup file.
        val service = MigrationBackupService(DesktopAppPaths(dir.path), DesktopDatabaseStorage(), DesktopMaintenanceFiles())
        assertIs<MigrationBackupResult.Failure>(service.createOnce("database.db"))
        assertFalse(File(dir, "database.db.ua5-backup").exists())
    }
}
