package com.draratec.ua5.ui

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.presentation.MainAction

// A click on the description offers its @ links.
internal class DescriptionClick(
    private val onAction: (MainAction) -> Unit,
    private val entry: DictionaryEntry,
) : () -> Unit {
    override fun invoke() = onAction(MainAction.DescriptionSelected(entry.description.orEmpty()))
}
