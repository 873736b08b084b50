/*
 * Renders one dictionary entry inside a card as a header row (headword plus edit and delete
 * buttons), a faint divider, and the description text. Each tap or long press is handled by a
 * small handler object built from the entry and either the action callback or the clipboard,
 * coroutine scope, snackbar host and strings. Handlers are wrapped in remember so recomposition
 * reuses them until their keys change. The UI state is read only to disable the two buttons while
 * it reports busy.
 */
package com.draratec.ua5.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.presentation.LocalizedText
import com.draratec.ua5.presentation.MainAction
import com.draratec.ua5.presentation.MainUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Content of a dictionary entry card: the headword with two small action buttons,
 * a divider, and the description text.
 */
internal class EntryCardContent(
    private val entry: DictionaryEntry,
    private val clipboard: ClipboardManager,
    private val scope: CoroutineScope,
    private val strings: LocalizedText,
    private val onAction: (MainAction) -> Unit,
    private val state: MainUiState,
    private val snackbarHostState: SnackbarHostState,
) {

    /**
     * Receives the card's ColumnScope but lays out its own Column inside it, so the padding and
     * vertical order below apply only to this content. Called from the card's content lambda.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // The inner Column gives this content its own 12dp horizontal and 10dp vertical padding,
        // independent of the card's own layout.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp)
        ) {
            // Children are centred vertically, so the 36dp-high buttons and the single-line
            // headword share one midline.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the headword take all width left after the two 42dp buttons and
                // the 3dp spacer, which is 87dp in total.
                Text(
                    text = entry.headword,
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            onClick = remember(onAction, entry) {
                                // The handler is rebuilt only when onAction or entry changes, so
                                // an unrelated recomposition keeps the same click lambda.
                                HeadwordClick(onAction, entry)
                            }
                        ),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Edit is disabled while state.isBusy is true; the headword and description clicks
                // below are not gated by that flag.
                Button(
                    onClick = remember(onAction, entry) {
                        // The handler is keyed like the headword one, so it stays bound to the
                        // current entry after the list recomposes.
                        EditClick(onAction, entry)
                    },
                    modifier = Modifier
                        .width(42.dp)
                        .height(36.dp)
                        .focusProperties(remember { EditButtonFocus }),
                    enabled = !state.isBusy,
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(contentColor = Color.White),
                    contentPadding = PaddingValues(0.dp),
                    content = { EditButtonContent(strings)(this) },
                )
                // The 3dp gap keeps the edit and delete buttons visually separate without widening
                // the row much.
                Spacer(modifier = Modifier.width(3.dp))
                // Delete mirrors the edit button's size, shape and busy gating, and differs only
                // in its handler, focus properties and content.
                Button(
                    onClick = remember(onAction, entry) {
                        DeleteClick(onAction, entry)
                    },
                    modifier = Modifier
                        .width(42.dp)
                        .height(36.dp)
                        .focusProperties(remember { DeleteButtonFocus }),
                    enabled = !state.isBusy,
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(contentColor = Color.White),
                    contentPadding = PaddingValues(0.dp),
                    content = { DeleteButtonContent(strings)(this) },
                )
            }
            // A white line at 18% alpha gives a faint separator against the card's background.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp),
                thickness = 1.dp,
                color = Color.White.copy(alpha = 0.18f),
            )
            // A null description renders as empty text, but the Text still takes full width and
            // stays clickable.
            Text(
                text = entry.description ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        // Long press copies the description to the clipboard.
                        onLongClick = remember(entry, clipboard, scope, strings) {
                            // snackbarHostState is passed to the handler, which lets it show
                            // feedback after copying on the given coroutine scope.
                            DescriptionLongClick(
                                entry, clipboard, scope, snackbarHostState, strings
                            )
                        },
                        onClick = remember(onAction, entry) {
                            // A plain tap goes through a separate handler keyed only on onAction
                            // and entry, so tap and long press stay independent.
                            DescriptionClick(onAction, entry)
                        },
                    ),
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
