package com.draratec.ua5.ui

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.presentation.MainAction

// A click on the description offers its @ links.
internal class MainScreenMainScreenClosure2x1x2x1x1x8x1x2x1x1x3x1(
    private val onAction: (MainAction) -> Unit,
    private val entry: DictionaryEntry,
) : () -> Unit {
    override fun invoke() = onAction(MainAction.DescriptionSelected(entry.description.orEmpty()))
}
