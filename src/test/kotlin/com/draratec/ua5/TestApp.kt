package com.draratec.ua5

import com.draratec.ua5.domain.search.MaintenanceCommand
import com.draratec.ua5.presentation.DialogState
import com.draratec.ua5.presentation.MainAction
import com.draratec.ua5.presentation.MainPresenter
import com.draratec.ua5.presentation.MainUiState
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.Locale
import java.util.prefs.Preferences

/** Starts the program's parts as `main` does, in a fresh settings node, for the system language. */
internal fun startApp(dataDirectory: File, language: Locale = Locale.ENGLISH, keepSettings: Boolean = false): MainPresenter {
    // Every start shares one user preferences node, so it is cleared unless a test checks what an
    // earlier start saved.
    if (!keepSettings) Preferences.userRoot().node("com/draratec/ua5").clear()
    // Sets the JVM-wide default locale, which decides which seed database is copied.
    Locale.setDefault(language)
    return createDesktopPresenter(dataDirectory.path)
}

/**
 * runBlocking returns only after dispatch has finished, so the state returned includes the
 * action's effects.
 */
internal fun MainPresenter.act(action: MainAction): MainUiState = runBlocking {
    dispatch(action)
    state.value
}

/** Types the query and presses Enter. */
internal fun MainPresenter.submit(query: String): MainUiState {
    act(MainAction.QueryChanged(query))
    return act(MainAction.SubmitSearch)
}

/** Submits a maintenance command and answers yes; returns the message shown. */
internal fun MainPresenter.confirm(command: String): String? {
    // The cast fails the test if the command opened no confirmation.
    val dialog = submit(command).dialog as DialogState.MaintenanceConfirmation
    return act(MainAction.ConfirmMaintenance(MaintenanceCommand.valueOf(dialog.commandName))).message?.text
}

internal fun MainUiState.headwords(): List<String> = results.map { it.headword }
