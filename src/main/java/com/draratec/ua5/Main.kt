/*
 * Starts the desktop application: it reads an optional data directory from the command line,
 * builds the presenter from it and opens one window showing App with a title localized to the
 * system language. The window's initial size comes from stored settings when available, otherwise
 * from the default constants, and every later size change is written back through the same
 * settings object.
 */
package com.draratec.ua5

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import androidx.compose.ui.window.Window
import com.draratec.ua5.presentation.AppLanguage
import com.draratec.ua5.presentation.localizedText
import kotlinx.coroutines.flow.collectLatest
import java.util.Locale

private const val WINDOW_WIDTH_KEY = "window.width.dp"
private const val WINDOW_HEIGHT_KEY = "window.height.dp"
private const val DEFAULT_WINDOW_WIDTH = 1100
private const val DEFAULT_WINDOW_HEIGHT = 760
private const val MIN_WINDOW_WIDTH_DP = 320f
private const val MIN_WINDOW_HEIGHT_DP = 320f

fun main(args: Array<String>) = application {
    // The value following "--data-dir" is the data directory; the flag without a value is rejected.
    val dataDir = args.toList().zipWithNext().firstOrNull { it.first == "--data-dir" }?.second
    // Because zipWithNext pairs only adjacent arguments, a trailing "--data-dir" yields no pair,
    // so dataDir is null while the flag is present.
    if (args.contains("--data-dir") && dataDir == null) {
        throw IllegalArgumentException("--data-dir zahteva pot.")
    }

    val presenter = createDesktopPresenter(dataDir)
    val strings = localizedText(AppLanguage.fromSystemLanguage(Locale.getDefault().language))
    val windowSettings = remember { DesktopWindowSettings() }
    // Loaded once per composition; a null result selects the 1100 by 760 dp default.
    val initialWindowSize = remember {
        windowSettings.loadWindowSize()
    }
    val windowState = rememberWindowState(
        position = WindowPosition.Aligned(Alignment.Center),
        size = initialWindowSize ?: DpSize(DEFAULT_WINDOW_WIDTH.dp, DEFAULT_WINDOW_HEIGHT.dp),
    )
    // Persist the window size whenever it changes.
    LaunchedEffect(windowState) {
        // collectLatest cancels a still-running save when a newer size is emitted.
        snapshotFlow { windowState.size }
            .collectLatest(windowSettings::saveWindowSize)
    }

    Window(
        onCloseRequest = ::exitApplication,
        state = windowState,
        title = strings.appTitle,
    ) {
        App(presenter)
    }
}
