package com.draratec.ua5.ui

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.presentation.MainAction

// The delete button asks to confirm the deletion.
internal class DeleteClick(
    private val onAction: (MainAction) -> Unit,
    private val entry: DictionaryEntry,
) : () -> Unit {
    override fun invoke() = onAction(MainAction.RequestDeleteEntry(entry))
}
