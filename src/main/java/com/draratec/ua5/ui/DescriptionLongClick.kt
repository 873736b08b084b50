package com.draratec.ua5.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.presentation.LocalizedText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// A long press on the description copies it to the clipboard and says so in the snackbar.
internal class DescriptionLongClick(
    private val entry: DictionaryEntry,
    private val clipboard: ClipboardManager,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val strings: LocalizedText,
) : () -> Unit {
    override fun invoke() {
        clipboard.setText(AnnotatedString(entry.description.orEmpty()))
        scope.launch { snackbarHostState.showSnackbar(strings.descriptionCopied) }
    }
}
