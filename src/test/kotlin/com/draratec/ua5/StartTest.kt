package com.draratec.ua5

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.Locale
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class StartTest {
    @Test
    fun `first start copies the seed database of the system language and later starts keep it`(@TempDir dir: File) {
        val slovenian = startApp(File(dir, "sl"), Locale.forLanguageTag("sl"))
        assertEquals(listOf("REŠETO"), slovenian.submit("REŠETO").headwords())
        assertTrue(File(dir, "sl/database.db").isFile)

        startApp(File(dir, "en")).submit("SIEVE")
        assertTrue(File(dir, "en/database-en.db").isFile)
        assertFalse(File(dir, "en/database.db").exists())
        File(dir, "en/database-en.db").writeBytes(File(dir, "sl/database.db").readBytes())
        assertEquals(listOf("REŠETO"), startApp(File(dir, "en")).submit("REŠETO").headwords())
    }

    @Test
    fun `window size is saved as whole dp and a size under the minimum is not`() {
        startApp(File("target"))
        assertEquals(null, DesktopWindowSettings().loadWindowSize())
        DesktopWindowSettings().saveWindowSize(DpSize(800.6.dp, 600.dp))
        DesktopWindowSettings().saveWindowSize(DpSize(200.dp, 600.dp))
        DesktopWindowSettings().saveWindowSize(DpSize(Float.NaN.dp, 600.dp))
        assertEquals(DpSize(801.dp, 600.dp), DesktopWindowSettings().loadWindowSize())
    }
}
