package com.draratec.ua5

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.draratec.ua5.presentation.MainPresenter
import com.draratec.ua5.presentation.localizedText
import com.draratec.ua5.ui.MainScreen
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The window's content: shows the presenter's state and hands the user's actions to it.
 */
@Composable
fun App(presenter: MainPresenter) {
    val state by presenter.state.collectAsState()
    val scope = rememberCoroutineScope()
    val strings = remember(state.language) { localizedText(state.language) }
    // Once per start, so the notice shows when the server holds an update not yet received.
    LaunchedEffect(presenter) { presenter.checkForUpdateNotice() }
    MaterialTheme {
        MainScreen(
            state = state,
            strings = strings,
            // Undispatched, so a typed character reaches the state before the field recomposes.
            onAction = { action -> scope.launch(start = CoroutineStart.UNDISPATCHED) { presenter.dispatch(action) } },
            onBack = { presenter.navigateBack() },
        )
    }
}
