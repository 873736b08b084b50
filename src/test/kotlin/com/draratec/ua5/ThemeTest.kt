package com.draratec.ua5

import com.draratec.ua5.presentation.AppColorTheme
import com.draratec.ua5.presentation.AppCursorTheme
import com.draratec.ua5.presentation.AppLanguage
import com.draratec.ua5.presentation.localizedText
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

class ThemeTest {
    private val strings = localizedText(AppLanguage.ENGLISH)

    @Test
    fun `color command sets presets, hex and default, and the theme is kept across starts`(@TempDir dir: File) {
        val app = startApp(dir)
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
    fun `cursor command sets names, hex and auto, and the colour is kept across starts`(@TempDir dir: File) {
        val app = startApp(dir)
        assertEquals(strings.cursorHelpMessage, app.submit("#CURSOR").message?.text)
        val white = app.submit("#CURSOR WHITE")
        assertEquals(AppCursorTheme.Custom("#FFFFFF"), white.cursorTheme)
        assertEquals(strings.cursorThemeChanged("#FFFFFF"), white.message?.text)
        assertEquals(strings.unknownCursorMessage, app.submit("#CURSOR NAVY").message?.text)
        assertEquals(AppCursorTheme.AUTO, app.submit("#CURSOR AUTO").cursorTheme)
        app.submit("#CURSOR #00ff00")
        assertEquals(AppCursorTheme.Custom("#00FF00"), startApp(dir, keepSettings = true).state.value.cursorTheme)
    }
}
