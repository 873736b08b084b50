package com.draratec.ua5.ui

import androidx.compose.ui.focus.FocusProperties

// Keeps the card's edit button out of keyboard focus, so Tab moves between the screen's own controls.
internal object MainScreenMainScreenClosure2x1x2x1x1x8x1x2x1x1x1x2x1 : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.canFocus = false
    }
}
