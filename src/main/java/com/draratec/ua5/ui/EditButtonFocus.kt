package com.draratec.ua5.ui

import androidx.compose.ui.focus.FocusProperties

// Keeps the card's edit button out of keyboard focus, so Tab moves between the screen's own controls.
internal object EditButtonFocus : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.canFocus = false
    }
}
