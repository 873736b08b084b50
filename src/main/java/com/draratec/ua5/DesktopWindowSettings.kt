/*
 * Stores the desktop window size in dp as whole numbers under a per-user java.util.prefs node. It
 * reads the size back only when both sides reach the 320 dp minimum; a missing key reads as -1 and
 * so yields null.
 */
package com.draratec.ua5

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import java.util.prefs.Preferences

import kotlin.math.abs
import kotlin.math.roundToInt

private const val WIDTH_KEY = "window.width.dp"
private const val HEIGHT_KEY = "window.height.dp"
private const val MINIMUM_WINDOW_SIZE_DP = 320f

internal class DesktopWindowSettings {
    private val preferences = Preferences.userRoot().node("com/draratec/ua5")

    fun loadWindowSize(): DpSize? {
        val width = preferences.getInt(WIDTH_KEY, -1)
        val height = preferences.getInt(HEIGHT_KEY, -1)
        return if (width >= MINIMUM_WINDOW_SIZE_DP && height >= MINIMUM_WINDOW_SIZE_DP) {
            DpSize(width.dp, height.dp)
        } else {
            null
        }
    }

    fun saveWindowSize(size: DpSize) {
        val width = size.width.value
        val height = size.height.value
        // NaN fails every comparison and infinity exceeds Float.MAX_VALUE, so neither is saved; a
        // size of 800.6 by 600.4 is stored as 801 and 600.
        if (abs(width) <= Float.MAX_VALUE &&
            abs(height) <= Float.MAX_VALUE &&
            width >= MINIMUM_WINDOW_SIZE_DP &&
            height >= MINIMUM_WINDOW_SIZE_DP
        ) {
            preferences.putInt(WIDTH_KEY, width.roundToInt())
            preferences.putInt(HEIGHT_KEY, height.roundToInt())
        }
    }

}
