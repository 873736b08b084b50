/*
 * Draws one dictionary entry of a lazy list as a full-width card with square corners, and hands
 * the card's body to EntryCardContent. The instance holds the entry list together with the
 * clipboard, coroutine scope, localized strings, action callback, UI state and snackbar host. Each
 * call creates an EntryCardContent with these values and invokes it inside the card.
 */
package com.draratec.ua5.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.presentation.LocalizedText
import com.draratec.ua5.presentation.MainAction
import com.draratec.ua5.presentation.MainUiState

import kotlinx.coroutines.CoroutineScope

// Item content of the dictionary entry list: each entry is drawn as a translucent card.
class EntryListItem(
    private val items: List<DictionaryEntry>,
    private val clipboard: ClipboardManager,
    private val scope: CoroutineScope,
    private val strings: LocalizedText,
    private val onAction: (MainAction) -> Unit,
    private val state: MainUiState,
    private val snackbarHostState: SnackbarHostState,
) {

    /**
     * Called once per list index being composed, from the list's item lambda.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or an IndexOutOfBoundsException is thrown, so
        // the list's item count has to equal items.size.
        val entry = items[index]
        // The this passed to EntryCardContent is the Card's ColumnScope, so the entry content is
        // laid out as a column inside the card.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(0.dp),
            colors =
                CardDefaults.cardColors(
                    containerColor = Color.White.copy(alpha = 0.1f),
                ),
            content = {
                EntryCardContent(
                    entry,
                    clipboard,
                    scope,
                    strings,
                    onAction,
                    state,
                    snackbarHostState,
                )(this)
            },
        )
    }
}
