/*
 * Covers adding, editing and deleting dictionary entries through MainAction values on an app
 * started in a temporary data folder. The tests check the saved database, as read by a fresh start
 * or by a search, and the text appended to spremembe.txt for each change. Refused input must leave
 * both unchanged. The last test calls DescriptionLongClick directly, with a fake clipboard and a
 * real SnackbarHostState.
 */
package com.draratec.ua5

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.draratec.ua5.presentation.DialogState
import com.draratec.ua5.presentation.MainAction
import com.draratec.ua5.presentation.localizedText
import com.draratec.ua5.presentation.AppLanguage
import com.draratec.ua5.ui.DescriptionLongClick
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class EntryTest {
    @Test
    fun `add prefills the editor from the query, saves and logs the entry`(@TempDir dir: File) {
        val app = startApp(dir)
        // The add action fills the editor from the query by splitting it into a headword and a
        // description.
        val editor = app.act(MainAction.ShowAddEntry("KITE A FLYING TOY")).dialog
        assertEquals(DialogState.EntryEditor(initialHeadword = "KITE", initialDescription = "A FLYING TOY"), editor)
        // The entry is saved in capitals even though it was typed in lower case, and a successful
        // save closes the dialog.
        val state = app.act(MainAction.ConfirmEntry(null, "kite", "a flying toy"))
        assertEquals(null, state.dialog)
        // A second start on the same folder finds the entry, which shows it was written to disk.
        assertEquals(listOf("A FLYING TOY"), startApp(dir).submit("KITE").results.map { it.description })
        assertEquals("+\nKITE\nA FLYING TOY\n", File(dir, "spremembe.txt").readText())
    }

    @Test
    fun `edit changes only the description and logs old and new`(@TempDir dir: File) {
        val app = startApp(dir)
        val era = app.submit("ERA").results.single()
        app.act(MainAction.ShowEditEntry(era))
        // The headword passed as OTHER is ignored for an existing entry. Only the description
        // changes.
        app.act(MainAction.ConfirmEntry(era.id, "OTHER", "an age"))
        assertEquals(listOf("AN AGE"), app.submit("ERA").results.map { it.description })
        // The log records an edit as *, then the headword, then the old and the new description.
        assertEquals("*\nERA\nA LONG PERIOD OF TIME\nAN AGE\n", File(dir, "spremembe.txt").readText())
        // A description of only whitespace is refused, and the stored one stays AN AGE.
        val invalid = app.act(MainAction.ConfirmEntry(era.id, "ERA", " \n"))
        assertEquals("Description is required", invalid.message?.text)
        assertEquals(listOf("AN AGE"), app.submit("ERA").results.map { it.description })
    }

    @Test
    fun `an entry without headword or with a dot is refused and nothing is saved`(@TempDir dir: File) {
        val app = startApp(dir)
        // A headword made only of a space and quote marks counts as missing.
        assertEquals("Headword is required", app.act(MainAction.ConfirmEntry(null, " '\"", "X")).message?.text)
        assertEquals("Headword cannot contain a dot", app.act(MainAction.ConfirmEntry(null, "A.B", "X")).message?.text)
        // The starting data still holds 16 entries, and no log was created.
        assertEquals(16, app.submit("*+").results.size)
        assertTrue(!File(dir, "spremembe.txt").exists())
    }

    @Test
    fun `delete after confirmation removes and logs the entry`(@TempDir dir: File) {
        val app = startApp(dir)
        val emu = app.submit("EMU").results.single()
        assertEquals(DialogState.DeleteConfirmation(emu), app.act(MainAction.RequestDeleteEntry(emu)).dialog)
        // The returned state no longer lists EMU, which was the only result.
        assertTrue(app.act(MainAction.ConfirmDeleteEntry(emu.id)).results.isEmpty())
        assertTrue(app.submit("EMU").results.isEmpty())
        // The log records a deletion as -, then the headword, then the description that was
        // removed.
        assertEquals("-\nEMU\nA LARGE FLIGHTLESS AUSTRALIAN BIRD\n", File(dir, "spremembe.txt").readText())
    }

    @Test
    fun `a long press copies the description and says so`(@TempDir dir: File) {
        val entry = startApp(dir).submit("SIEVE").results.single()
        // This fake keeps the last text that was set, so the test can read back what was copied.
        val clipboard = object : ClipboardManager {
            var copied: AnnotatedString? = null
            override fun getText() = copied
            override fun setText(annotatedString: AnnotatedString) { copied = annotatedString }
        }
        val snackbar = SnackbarHostState()
        val strings = localizedText(AppLanguage.ENGLISH)
        runBlocking {
            // runBlocking's own scope is passed in, so the snackbar coroutine runs on the test's
            // thread.
            DescriptionLongClick(entry, clipboard, this, snackbar, strings)()
            // Yielding lets the launched showSnackbar start. It then suspends until the snackbar
            // is dismissed.
            yield()
            assertEquals(entry.description, clipboard.copied?.text)
            assertEquals(strings.descriptionCopied, snackbar.currentSnackbarData?.visuals?.message)
            // Without this dismissal, the snackbar coroutine would never finish, and runBlocking
            // would not return.
            snackbar.currentSnackbarData?.dismiss()
        }
    }
}
