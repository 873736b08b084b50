package com.draratec.ua5.ui

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.presentation.MainAction

// The edit button opens the entry editor.
internal class EditClick(
    private val onAction: (MainAction) -> Unit,
    private val entry: DictionaryEntry,
) : () -> Unit {
    override fun invoke() = onAction(MainAction.ShowEditEntry(entry))
}
