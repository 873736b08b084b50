package com.draratec.ua5.data

import com.draratec.ua5.platform.DesktopAppPaths
import com.draratec.ua5.platform.DesktopSeedDatabaseSource
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class DatabaseBootstrapperTest {
    private class Storage(val available: Long?) : DatabaseStorage {
        override fun exists(path: String) = File(path).exists()
        override fun availableBytes(directory: String) = available
    }

    private fun bootstrapper(dir: File, validation: DatabaseValidation?, available: Long? = null) = DatabaseBootstrapper(
        DesktopAppPaths(dir.path),
        DesktopSeedDatabaseSource(),
        Storage(available),
        object : DatabaseInspector {
            override suspend fun validate(path: String) = validation
        },
    )

    @Test
    fun `prepare copies the seed once, then reuses the file, and reports each failure`(@TempDir dir: File) = runBlocking {
        val ok = DatabaseValidation(quickCheckPassed = true, hasGeslaTable = true)
        val path = File(dir, "database-en.db").path
        assertEquals(DatabaseBootstrapResult.Ready(path, DatabaseSource.SEED), bootstrapper(dir, ok).prepare("database-en.db", 1))
        assertTrue(File(path).length() > 0)
        assertEquals(DatabaseBootstrapResult.Ready(path, DatabaseSource.EXISTING), bootstrapper(dir, ok).prepare("database-en.db", 1))

        val failures = listOf(
            bootstrapper(dir, null).prepare("database-en.db", 1),
            bootstrapper(dir, DatabaseValidation(false, true)).prepare("database-en.db", 1),
            bootstrapper(dir, DatabaseValidation(true, false)).prepare("database-en.db", 1),
            bootstrapper(dir, ok, available = 10).prepare("database.db", 11),
            bootstrapper(dir, ok).prepare("missing.db", 1),
        ).map { (it as DatabaseBootstrapResult.Failure).reason }
        assertEquals(
            listOf(
                DatabaseFailureReason.INVALID_DATABASE,
                DatabaseFailureReason.INVALID_DATABASE,
                DatabaseFailureReason.MISSING_GESLA_TABLE,
                DatabaseFailureReason.INSUFFICIENT_SPACE,
                DatabaseFailureReason.COPY_FAILED,
            ),
            failures,
        )
    }

    @Test
    fun `migration backup is made once and never from a missing database`(@TempDir dir: File) = runBlocking {
        val copier = object : DatabaseFileCopier {
            override suspend fun copy(sourcePath: String, destinationPath: String) =
                runCatching { File(sourcePath).copyTo(File(destinationPath)); Unit }
        }
        val service = MigrationBackupService(DesktopAppPaths(dir.path), Storage(null), copier)
        assertIs<MigrationBackupResult.Failure>(service.createOnce("database.db"))
        File(dir, "database.db").writeText("data")
        assertEquals(MigrationBackupResult.Created, service.createOnce("database.db"))
        assertEquals(MigrationBackupResult.AlreadyExists, service.createOnce("database.db"))
        assertEquals("data", File(dir, "database.db.ua5-backup").readText())
    }
}
