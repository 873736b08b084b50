/*
 * Covers what happens before the first screen: which seed database is copied for the system
 * language, the backup made on a later start, refusal of broken files, and the stored desktop
 * window size. Each check starts a new presenter with startApp, which sets the default locale, so
 * the language of each start follows its Locale argument.
 */
package com.draratec.ua5

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.Locale
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFails
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class StartTest {
    @Test
    fun `first start copies the seed database of the system language and later starts keep it`(@TempDir dir: File) {
        // Under Slovenian the copy is named database.db and holds Slovenian headwords. Under
        // English it is database-en.db, and no database.db appears.
        val slovenian = startApp(File(dir, "sl"), Locale.forLanguageTag("sl"))
        assertEquals(listOf("REŠETO"), slovenian.submit("REŠETO").headwords())
        assertTrue(File(dir, "sl/database.db").isFile)

        startApp(File(dir, "en")).submit("SIEVE")
        assertTrue(File(dir, "en/database-en.db").isFile)
        assertFalse(File(dir, "en/database.db").exists())
        // After the English copy is overwritten with the Slovenian file, a new start finds REŠETO,
        // so a later start uses the file already present instead of copying the seed again.
        File(dir, "en/database-en.db").writeBytes(File(dir, "sl/database.db").readBytes())
        assertEquals(listOf("REŠETO"), startApp(File(dir, "en")).submit("REŠETO").headwords())
    }

    @Test
    fun `a later start backs the database up once, and a broken database is refused`(@TempDir dir: File) {
        // The backup appears on the second start, not the first, as a byte-for-byte copy. Once it
        // has been replaced with other text, a third start leaves it as it is.
        val backup = File(dir, "database-en.db.ua5-backup")
        startApp(dir)
        assertFalse(backup.exists())
        startApp(dir)
        assertEquals(File(dir, "database-en.db").readBytes().toList(), backup.readBytes().toList())
        backup.writeText("kept")
        startApp(dir)
        assertEquals("kept", backup.readText())

        // Plain text fails with INVALID_DATABASE. A real SQLite file without the expected table
        // fails with MISSING_GESLA_TABLE instead, so the two cases are told apart.
        File(dir, "database-en.db").writeText("not a database")
        assertContains(assertFails { startApp(dir) }.message!!, "INVALID_DATABASE")
        File(dir, "database-en.db").delete()
        BundledSQLiteDriver().open(File(dir, "database-en.db").path).use { it.prepare("CREATE TABLE other (id INTEGER)").use { s -> s.step() } }
        assertContains(assertFails { startApp(dir) }.message!!, "MISSING_GESLA_TABLE")
    }

    @Test
    fun `window size is saved as whole dp and a size under the minimum is not`() {
        // startApp clears the settings node first, so loading gives null before any save. The
        // saved 800.6 width comes back as 801, and the too-narrow and NaN widths leave that
        // earlier save in place.
        startApp(File("target"))
        assertEquals(null, DesktopWindowSettings().loadWindowSize())
        DesktopWindowSettings().saveWindowSize(DpSize(800.6.dp, 600.dp))
        DesktopWindowSettings().saveWindowSize(DpSize(200.dp, 600.dp))
        DesktopWindowSettings().saveWindowSize(DpSize(Float.NaN.dp, 600.dp))
        assertEquals(DpSize(801.dp, 600.dp), DesktopWindowSettings().loadWindowSize())
    }
}
