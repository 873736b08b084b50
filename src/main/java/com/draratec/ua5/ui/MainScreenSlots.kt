package com.draratec.ua5.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Each composable lambda here captures nothing, so it is created once and shared across
 * recompositions instead of being reallocated. The RowScope ones fit button content slots. Both
 * icons pass a null contentDescription, so any accessible label must come from the enclosing
 * control.
 */
internal object MainScreenSlots {

    // ---- Empty content ----
    internal val helpDismissButton: @Composable () -> Unit = {
    }

    // ---- Empty content ----
    internal val linkChoicesConfirmButton: @Composable () -> Unit = {
    }

    // ---- Button content: backspace icon ----
    internal val backspaceIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Backspace,
            contentDescription = null
        )
    }

    // ---- Button content: search icon ----
    internal val searchIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null
        )
    }

    // ---- Empty content ----
    internal val emptyContent: @Composable () -> Unit = {
    }
}
