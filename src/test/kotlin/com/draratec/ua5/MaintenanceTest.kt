/*
 * Runs the maintenance commands typed as # searches against an app in a temporary data folder. A
 * command only opens a confirmation that names a MaintenanceCommand constant, and the work happens
 * only after confirmation. The main test moves through backup, emptying, restoring, removing
 * duplicates, restoring the original data, removing the history and removing the backup, checking
 * search results and files after each step. The other two tests check that a failed copy leaves
 * the database untouched, and what opening the data folder reports when there is no desktop.
 */
package com.draratec.ua5

import com.draratec.ua5.platform.DesktopMaintenanceFiles
import com.draratec.ua5.presentation.DialogState
import com.draratec.ua5.presentation.MainAction
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class MaintenanceTest {
    @Test
    fun `commands run only after confirmation and each does its work`(@TempDir dir: File) {
        val app = startApp(dir)
        // Submitting a command opens its confirmation. Dismissing it must leave all 16 entries in
        // place.
        assertEquals(DialogState.MaintenanceConfirmation("REMOVE_ALL"), app.submit("#RMALL").dialog)
        app.act(MainAction.DismissDialog)
        assertEquals(16, app.submit("*+").results.size)

        assertEquals("Varnostna kopija je ustvarjena.", app.confirm("#BACKUP"))
        assertEquals("Baza je izpraznjena.", app.confirm("#RMALL"))
        assertTrue(app.submit("*+").results.isEmpty())
        assertEquals("Varnostna kopija je obnovljena.", app.confirm("#RE"))
        assertEquals(16, app.submit("*+").results.size)
        // One of the two OAR entries is removed.
        assertEquals("Odstranjenih dvojnikov: 1.", app.confirm("#RMDUP"))
        assertEquals(listOf("OAR"), app.submit("OAR").headwords())

        app.act(MainAction.ConfirmEntry(null, "KITE", "A FLYING TOY"))
        // Restoring the original data brings back both OAR entries and drops KITE. It also deletes
        // both the change log and the backup file.
        assertEquals("Originalna podatkovna baza je obnovljena.", app.confirm("#RESTOREALL"))
        assertEquals(listOf("OAR", "OAR"), app.submit("OAR").headwords())
        assertTrue(app.submit("KITE").results.isEmpty())
        assertFalse(File(dir, "spremembe.txt").exists())
        assertFalse(File(dir, "database-en.db.ua5-backup").exists())

        app.act(MainAction.ConfirmEntry(null, "KITE", "A FLYING TOY"))
        assertEquals("Zgodovina sprememb je odstranjena.", app.confirm("#RMHIS"))
        assertFalse(File(dir, "spremembe.txt").exists())
        // Makes a fresh backup so that #RMBA has a file to remove.
        app.confirm("#BA")
        assertEquals("Varnostna kopija je odstranjena.", app.confirm("#RMBA"))
        assertFalse(File(dir, "database-en.db.ua5-backup").exists())
        // With no backup, the restore reports that none exists and leaves KITE in place.
        assertEquals("Varnostna kopija ne obstaja.", app.confirm("#RESTORE"))
        assertEquals(listOf("KITE"), app.submit("KITE").headwords())
    }

    @Test
    fun `a copy from a missing file leaves the destination as it was`(@TempDir dir: File) {
        startApp(dir)
        val database = File(dir, "database-en.db")
        val before = database.readBytes()
        // The copy is run straight through DesktopMaintenanceFiles and must return a failed
        // Result.
        assertTrue(runBlocking { DesktopMaintenanceFiles().copy(File(dir, "missing.db").path, database.path) }.isFailure)
        // The database must be byte for byte the same after the failed copy.
        assertContentEquals(before, database.readBytes())
    }

    @Test
    fun `opening the data folder reaches the system call and reports its answer`(@TempDir dir: File) {
        // Tests run headless, where the system has no file manager to open.
        assertEquals("Odpiranje mape v tem sistemu ni podprto.", startApp(dir).confirm("#DEFDIR"))
    }
}
