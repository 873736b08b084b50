/*
 * Checks the search screen end to end. Each test has a presenter that startApp builds over a fresh
 * temporary data folder. Queries are typed with submit and other actions are sent with act, and
 * then the resulting MainUiState is read. The parser is also tested on its own for the bounds of
 * the latest-entries count. Several tests chain actions on one presenter, so each assertion
 * depends on the state the earlier steps left.
 */
package com.draratec.ua5

import com.draratec.ua5.domain.search.MaintenanceCommand
import com.draratec.ua5.domain.search.SearchParser
import com.draratec.ua5.domain.search.SearchRequest
import com.draratec.ua5.presentation.AppPlatform
import com.draratec.ua5.presentation.DialogState
import com.draratec.ua5.presentation.MainAction
import com.draratec.ua5.presentation.localizedText
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SearchTest {
    @Test
    fun `searches by pattern, description and latest entries`(@TempDir dir: File) {
        val app = startApp(dir)
        // A lowercase pattern still finds uppercase headwords. The dot stands for one letter here,
        // as s.eve finds SIEVE and STEVE, while the star in SI* also finds the shorter SIFT.
        assertEquals(listOf("SIEVE", "STEVE"), app.submit("s.eve").headwords())
        assertEquals(listOf("SIEVE", "SIFT", "SIEGE"), app.submit("SI*").headwords())
        assertEquals(listOf("SIEVE"), app.submit("SIEVE SCREEN").headwords())
        // The leading space turns the result from SIEVE itself into three other headwords, so a
        // space-prefixed query is not a headword search.
        assertEquals(listOf("SCREEN", "RIDDLE", "SIFT"), app.submit(" SIEVE").headwords())
        // The plus form returns more rows than the bare star, 16 against 10 with this seed.
        assertEquals(10, app.submit("*").results.size)
        assertEquals(16, app.submit("*+").results.size)
        // A bare # lists the ten latest ids, 7 through 16, in ascending order, while #15 asks for
        // fifteen.
        assertEquals((7L..16L).toList(), app.submit("#").results.map { it.id })
        assertEquals(15, app.submit("#15").results.size)
    }

    @Test
    fun `the latest count is kept between 1 and 500 and a non-number falls back to ten`() {
        // The count is clamped: #0 rises to 1 and #900 falls to 500. #abc is not a number, so it
        // gives the default 10. The prefix #re with a trailing blank is still read as the RESTORE
        // command.
        val parser = SearchParser()
        assertEquals(SearchRequest.Recent(1), parser.parse("#0"))
        assertEquals(SearchRequest.Recent(500), parser.parse("#900"))
        assertEquals(SearchRequest.Recent(10), parser.parse("#abc"))
        assertEquals(SearchRequest.Maintenance(MaintenanceCommand.RESTORE), parser.parse("#re "))
    }

    @Test
    fun `clear empties the query and the results`(@TempDir dir: File) {
        val app = startApp(dir)
        app.submit("SIEVE")
        val state = app.act(MainAction.ClearSearch)
        assertEquals("", state.query)
        assertTrue(state.results.isEmpty())
    }

    @Test
    fun `question mark and the help button open help with the desktop section`(@TempDir dir: File) {
        val app = startApp(dir)
        // The ? query opens help. The dialog is dismissed first so that the later ShowHelp check
        // starts with no dialog open.
        assertEquals(DialogState.Help, app.submit("?").dialog)
        app.act(MainAction.DismissDialog)
        val state = app.act(MainAction.ShowHelp)
        assertEquals(DialogState.Help, state.dialog)
        assertEquals(AppPlatform.DESKTOP, state.platform)
        // single() fails if the desktop help section has no item or more than one, so it must hold
        // exactly one, the #DEFDIR command.
        assertEquals("#DEFDIR", localizedText(state.language).desktopHelpSection.items.single().command)
    }

    @Test
    fun `a headword click and a picked link search them`(@TempDir dir: File) {
        val app = startApp(dir)
        assertEquals(listOf("RIDDLE"), app.act(MainAction.HeadwordSelected("RIDDLE")).headwords())
        val sieve = app.submit("SIEVE").results.single()
        // Selecting SIEVE's description does not search. It offers the headwords linked from it,
        // SCREEN and RIDDLE, and picking one searches that word and clears the offers.
        assertEquals(listOf("SCREEN", "RIDDLE"), app.act(MainAction.DescriptionSelected(sieve.description!!)).linkChoices)
        val state = app.act(MainAction.LinkSelected("SCREEN"))
        assertEquals(listOf("SCREEN"), state.headwords())
        assertTrue(state.linkChoices.isEmpty())
    }

    @Test
    fun `escape closes the dialog, then the link choices, then clears the query`(@TempDir dir: File) {
        val app = startApp(dir)
        val sieve = app.submit("SIEVE").results.single()
        app.act(MainAction.DescriptionSelected(sieve.description!!))
        app.act(MainAction.ShowHelp)
        // Each back step undoes one layer, latest first: the help dialog, then the link choices
        // while SIEVE's results stay, then the query and results. With nothing left, navigateBack
        // returns false.
        assertTrue(app.navigateBack())
        assertEquals(null, app.state.value.dialog)
        assertEquals(2, app.state.value.linkChoices.size)
        assertTrue(app.navigateBack())
        assertTrue(app.state.value.linkChoices.isEmpty())
        assertEquals(listOf("SIEVE"), app.state.value.headwords())
        assertTrue(app.navigateBack())
        assertEquals("", app.state.value.query)
        assertTrue(app.state.value.results.isEmpty())
        assertEquals(false, app.navigateBack())
    }

    @Test
    fun `exported screen state restores in a new start`(@TempDir dir: File) {
        val app = startApp(dir)
        // A colour theme and an open edit dialog give the export non-default parts to carry. The
        // second startApp clears the settings node again, so the equality shows that restoreState,
        // not kept preferences, brought them back.
        app.submit("#COLOR RED")
        val sieve = app.submit("SIEVE").results.single()
        app.act(MainAction.ShowEditEntry(sieve))
        val exported = app.exportState()
        val restored = startApp(dir)
        restored.restoreState(exported)
        assertEquals(app.state.value, restored.state.value)
        // Exporting again from the restored presenter gives the same value, so the round trip is
        // stable.
        assertEquals(exported, restored.exportState())
    }
}
