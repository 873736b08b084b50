/*
 * Checks the #COLOR and #CURSOR commands through submitted queries, and that each choice survives
 * a new start. It also tests one class-loading case for the colour presets in isolation. Messages
 * are compared with the English texts from localizedText, since startApp runs under the English
 * locale by default. Persistence is shown by starting again with keepSettings, which skips
 * clearing the preferences node.
 */
package com.draratec.ua5

import com.draratec.ua5.presentation.AppColorTheme
import com.draratec.ua5.presentation.AppCursorTheme
import com.draratec.ua5.presentation.AppLanguage
import com.draratec.ua5.presentation.localizedText
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.net.URLClassLoader
import kotlin.test.assertEquals

class ThemeTest {
    private val strings = localizedText(AppLanguage.ENGLISH)

    @Test
    fun `color command sets presets, hex and default, and the theme is kept across starts`(@TempDir dir: File) {
        val app = startApp(dir)
        // #COLOR without an argument shows help, and a preset name matches in lowercase. A hex
        // code is stored uppercase, while a three-digit code is refused and left in the query
        // field. DEFAULT gives the purple preset.
        assertEquals(strings.colorHelpMessage, app.submit("#COLOR").message?.text)
        assertEquals(AppColorTheme.RED, app.submit("#color red").colorTheme)
        assertEquals(AppColorTheme.Custom("#FF0000"), app.submit("#COLOR #ff0000").colorTheme)
        val unknown = app.submit("#COLOR #FFF")
        assertEquals(strings.unknownColorMessage, unknown.message?.text)
        assertEquals("#COLOR #FFF", unknown.query)
        assertEquals(AppColorTheme.PURPLE, app.submit("#COLOR DEFAULT").colorTheme)
        app.submit("#COLOR #336699")
        assertEquals(AppColorTheme.Custom("#336699"), startApp(dir, keepSettings = true).state.value.colorTheme)
    }

    @Test
    fun `a preset used before anything else of the theme class is a working theme`() {
        // A class loader of its own, so that the preset object is what first loads the class.
        val locations = listOf(AppColorTheme::class.java, Unit::class.java).map { it.protectionDomain.codeSource.location }
        // The loader gets only the locations of the theme classes and the Kotlin standard library,
        // with a null parent. The classes therefore load afresh, and RED is initialised before the
        // AppColorTheme companion. parse must still return that same RED object.
        val loader = URLClassLoader(locations.toTypedArray(), null)
        val red = Class.forName("com.draratec.ua5.presentation.AppColorTheme\$RED", true, loader).getField("INSTANCE").get(null)
        val companion = Class.forName("com.draratec.ua5.presentation.AppColorTheme", true, loader).getField("Companion").get(null)
        assertEquals(red, companion.javaClass.getMethod("parse", String::class.java).invoke(companion, "red"))
    }

    @Test
    fun `cursor command sets names, hex and auto, and the colour is kept across starts`(@TempDir dir: File) {
        val app = startApp(dir)
        assertEquals(strings.cursorHelpMessage, app.submit("#CURSOR").message?.text)
        // WHITE is stored as the hex code #FFFFFF rather than as a named preset, and the message
        // repeats that code. NAVY is not an accepted name, and AUTO is the automatic choice.
        val white = app.submit("#CURSOR WHITE")
        assertEquals(AppCursorTheme.Custom("#FFFFFF"), white.cursorTheme)
        assertEquals(strings.cursorThemeChanged("#FFFFFF"), white.message?.text)
        assertEquals(strings.unknownCursorMessage, app.submit("#CURSOR NAVY").message?.text)
        assertEquals(AppCursorTheme.AUTO, app.submit("#CURSOR AUTO").cursorTheme)
        app.submit("#CURSOR #00ff00")
        assertEquals(AppCursorTheme.Custom("#00FF00"), startApp(dir, keepSettings = true).state.value.cursorTheme)
    }
}
