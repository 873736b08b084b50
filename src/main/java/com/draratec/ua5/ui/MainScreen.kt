/*
 * Draws the main window from one MainUiState value and turns the user's clicks, keys and edits
 * into MainAction values for onAction, with Escape going to onBack. The screen keeps no search or
 * data state of its own. MainScreen lays out, from the top: the search row, the command buttons,
 * the status lines, the result cards and the footer. MainDialog then draws whichever dialog the
 * state names. Colours are worked out in order: first the background from the colour theme, then
 * black or white text for contrast, then the cursor colour. The only local state is the entry
 * editor's two text fields, which are held until Save sends them.
 */
package com.draratec.ua5.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.draratec.ua5.domain.search.MaintenanceCommand
import com.draratec.ua5.presentation.AppColorTheme
import com.draratec.ua5.presentation.AppCursorTheme
import com.draratec.ua5.presentation.AppPlatform
import com.draratec.ua5.presentation.DialogState
import com.draratec.ua5.presentation.LocalizedText
import com.draratec.ua5.presentation.MainAction
import com.draratec.ua5.presentation.MainUiState

// The button and dialog slots that capture nothing are the shared ones in MainScreenSlots.

/**
 * The search field with its buttons, the results as cards, the state lines and the open dialog.
 * [onBack] answers Escape.
 */
@Composable
fun MainScreen(
    state: MainUiState,
    strings: LocalizedText,
    onAction: (MainAction) -> Unit,
    onBack: () -> Unit,
) {
    // Read here and passed down to every result card, so the long press on a description can copy
    // to the clipboard.
    val clipboard = LocalClipboardManager.current
    // This scope belongs to the composition. The cards launch snackbar messages in it, and those
    // end when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // Remembered so that a snackbar that is showing survives recomposition when a new state
    // arrives.
    val snackbarHostState = remember { SnackbarHostState() }
    // The result is recomputed on each composition from the current theme, so a theme change
    // recolours the whole screen on the next state.
    val background = state.colorTheme.color()
    // Text and an AUTO cursor take whichever of black and white shows on the background.
    val contrast = if (background.luminance() > 0.5f) Color.Black else Color.White
    // Only a Custom cursor theme gives its own hex colour. Any other cursor theme follows the
    // contrast colour.
    val cursor = (state.cursorTheme as? AppCursorTheme.Custom)?.let { hexColor(it.storageValue) } ?: contrast
    // The Escape handler returns true only after it has called onBack, so the event is consumed.
    // The && stops onBack from running for any other key or for key-up, and those events return
    // false and pass on to the child that has focus.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .onPreviewKeyEvent { event ->
                (event.type == KeyEventType.KeyDown && event.key == Key.Escape) && onBack().let { true }
            },
    ) {
        // The spacing of 6 dp applies between every row of the column, including the status lines
        // when they are present.
        Column(modifier = Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The text field takes all the width the two icon buttons leave, through its weight.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Every keystroke goes to the presenter as QueryChanged, and the field shows
                // state.query back. Enter and the numeric keypad's Enter both submit through the
                // same short-circuit that the Escape handler uses.
                OutlinedTextField(
                    value = state.query,
                    onValueChange = { onAction(MainAction.QueryChanged(it)) },
                    modifier = Modifier.weight(1f).onPreviewKeyEvent { event ->
                        val enter = event.key == Key.Enter || event.key == Key.NumPadEnter
                        (event.type == KeyEventType.KeyDown && enter) && onAction(MainAction.SubmitSearch).let { true }
                    },
                    placeholder = { Text(strings.searchPlaceholder, color = contrast.copy(alpha = 0.6f)) },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = contrast,
                        unfocusedTextColor = contrast,
                        cursorColor = cursor,
                        focusedBorderColor = contrast,
                        unfocusedBorderColor = contrast.copy(alpha = 0.6f),
                    ),
                )
                // Clearing is left to the presenter through ClearSearch. The field empties only
                // when the state's query does.
                Button(
                    onClick = { onAction(MainAction.ClearSearch) },
                    content = MainScreenSlots.backspaceIcon,
                )
                // Sends the same SubmitSearch action as pressing Enter in the field.
                Button(
                    onClick = { onAction(MainAction.SubmitSearch) },
                    content = MainScreenSlots.searchIcon,
                )
            }
            // Help stays enabled while busy. The other three buttons are disabled while
            // state.isBusy holds.
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Button(onClick = { onAction(MainAction.ShowHelp) }) { Text(strings.help) }
                // Passes the current query so the editor can start prefilled. For example, "KITE A
                // FLYING TOY" opens with the headword KITE and the description A FLYING TOY.
                Button(onClick = { onAction(MainAction.ShowAddEntry(state.query)) }, enabled = !state.isBusy) { Text(strings.addEntry) }
                Button(onClick = { onAction(MainAction.RequestChangeUpload) }, enabled = !state.isBusy) { Text(strings.sendChanges) }
                Button(onClick = { onAction(MainAction.ReceiveChanges) }, enabled = !state.isBusy) { Text(strings.receiveChanges) }
            }
            // While busy, a running update shows its percent. Without updateProgress, the same
            // line reads as a search in progress.
            if (state.isBusy) {
                Text(state.updateProgress?.let { strings.updatingProgress(it.percent) } ?: strings.searchInProgress, color = contrast)
            }
            // The update notice is drawn in bold above the ordinary message. Each line appears
            // only when its value is not null.
            state.updateNotice?.let { Text(it, color = contrast, fontWeight = FontWeight.Bold) }
            state.message?.let { Text(it.text, color = contrast) }
            // The weight makes the list take the height left over, which keeps the footer row at
            // the bottom of the window.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Items are addressed by index. A new EntryListItem is built for each item on each
                // composition and then invoked with the LazyItemScope and the index.
                items(state.results.size) { index ->
                    EntryListItem(
                        state.results, clipboard, scope, strings, onAction, state, snackbarHostState,
                    )(this, index)
                }
            }
            // The footer keeps the help hint, a fixed footer text and the version from the state
            // on one line.
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(strings.helpHint, color = contrast)
                Text(strings.footer, color = contrast)
                Text(state.appVersion, color = contrast)
            }
        }
        // Aligned inside the Box so that messages float over the bottom of the results instead of
        // taking space in the column.
        SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }
    // Called after the Box and outside it. The dialog in use opens its own window over the screen.
    MainDialog(state, strings, onAction, onBack)
}

/**
 * Chooses the dialog from state.dialog alone. The one exception is a null dialog with pending link
 * choices, which shows the link chooser. A null dialog without link choices draws nothing.
 */
@Composable
private fun MainDialog(
    state: MainUiState,
    strings: LocalizedText,
    onAction: (MainAction) -> Unit,
    onBack: () -> Unit,
) {
    // One lambda serves the dismiss request and the cancel buttons of the Help dialog and the
    // editor, and it is also the No of each confirmation.
    val dismiss = { onAction(MainAction.DismissDialog) }
    when (val dialog = state.dialog) {
        // The help dialog has an OK button and a shared dismiss slot. Its body is built by
        // HelpText.
        DialogState.Help -> AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = { TextButton(onClick = dismiss) { Text(strings.ok) } },
            dismissButton = MainScreenSlots.helpDismissButton,
            title = { Text(strings.help) },
            text = { HelpText(strings, state.platform) },
        )
        is DialogState.EntryEditor -> {
            // The remember is keyed on the dialog value, so a new editor dialog starts from fresh
            // values while typing survives recomposition. An existing entry supplies the headword;
            // otherwise initialHeadword is used.
            var headword by remember(dialog) { mutableStateOf(dialog.entry?.headword ?: dialog.initialHeadword) }
            // A missing description on the entry, or no entry at all, falls back to
            // initialDescription.
            var description by remember(dialog) { mutableStateOf(dialog.entry?.description ?: dialog.initialDescription) }
            // Save sends the entry id, or null for a new entry, together with the text as typed.
            // The presenter decides validity and closes the dialog, so a refused entry leaves the
            // editor open.
            AlertDialog(
                onDismissRequest = dismiss,
                confirmButton = {
                    TextButton(onClick = { onAction(MainAction.ConfirmEntry(dialog.entry?.id, headword, description)) }) {
                        Text(strings.save)
                    }
                },
                dismissButton = { TextButton(onClick = dismiss) { Text(strings.cancel) } },
                title = { Text(if (dialog.entry == null) strings.addEntryTitle else strings.editEntryTitle) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Only the description of an existing entry can change.
                        OutlinedTextField(
                            value = headword,
                            onValueChange = { headword = it },
                            enabled = dialog.entry == null,
                            label = { Text(strings.headword) },
                            singleLine = true,
                        )
                        // This field has no singleLine, so a description can span several lines.
                        OutlinedTextField(
                            value = description,
                            onValueChange = { description = it },
                            label = { Text(strings.description) },
                        )
                    }
                },
            )
        }
        is DialogState.DeleteConfirmation -> Confirmation(strings, strings.deleteEntryQuestion, dialog.entry.headword, dismiss) {
            // Deletion is sent by id. The headword shown in the question comes from the same
            // entry.
            onAction(MainAction.ConfirmDeleteEntry(dialog.entry.id))
        }
        is DialogState.MaintenanceConfirmation ->
            Confirmation(strings, strings.commandConfirmation, strings.runCommand(dialog.commandName), dismiss) {
                // valueOf throws IllegalArgumentException unless commandName is exactly the name
                // of a MaintenanceCommand constant, such as REMOVE_ALL.
                onAction(MainAction.ConfirmMaintenance(MaintenanceCommand.valueOf(dialog.commandName)))
            }
        // The question and the forwarding title are fixed. This dialog carries no data, since the
        // upload reads the change log itself.
        DialogState.ChangeUploadConfirmation ->
            Confirmation(strings, strings.forwardChanges, strings.sendChangesQuestion, dismiss) {
                onAction(MainAction.ConfirmChangeUpload)
            }
        // The chooser has no DialogState of its own. Cancel and an outside click go to onBack, the
        // same handler as Escape, rather than DismissDialog.
        null -> if (state.linkChoices.isNotEmpty()) {
            AlertDialog(
                onDismissRequest = { onBack() },
                confirmButton = MainScreenSlots.linkChoicesConfirmButton,
                dismissButton = { TextButton(onClick = { onBack() }) { Text(strings.cancel) } },
                title = { Text(strings.selectLink) },
                text = {
                    Column {
                        // Each link is shown with an @ in front of it, but LinkSelected carries
                        // the link without the @.
                        state.linkChoices.forEach { link ->
                            TextButton(onClick = { onAction(MainAction.LinkSelected(link)) }) { Text("@$link") }
                        }
                    }
                },
            )
        }
    }
}

/**
 * A yes/no dialog. A click outside the dialog counts as No, so only the Yes button runs onYes.
 */
@Composable
private fun Confirmation(
    strings: LocalizedText,
    title: String,
    question: String,
    onNo: () -> Unit,
    onYes: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onNo,
        confirmButton = { TextButton(onClick = onYes) { Text(strings.yes) } },
        dismissButton = { TextButton(onClick = onNo) { Text(strings.no) } },
        title = { Text(title) },
        text = { Text(question) },
    )
}

/**
 * Lists the intro and then each section as a bold title with one line per command.
 */
@Composable
private fun HelpText(strings: LocalizedText, platform: AppPlatform) {
    // takeIf gives null off the desktop, and listOfNotNull turns that into an empty list, so the
    // desktop section is appended only when platform is DESKTOP.
    val sections = strings.helpSections + listOfNotNull(strings.desktopHelpSection.takeIf { platform == AppPlatform.DESKTOP })
    // Scrolls, so help taller than the dialog can still be read in full.
    Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(strings.helpIntro)
        sections.forEach { section ->
            Text(section.title, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
            // Each item reads as its command, an en dash, and its description.
            section.items.forEach { item -> Text("${item.command} – ${item.description}") }
        }
    }
}

// A preset takes the cursor colour of the same name; a custom theme is its own #RRGGBB.
private fun AppColorTheme.color(): Color =
    (AppCursorTheme.parse(storageValue) as? AppCursorTheme.Custom)?.let { hexColor(it.storageValue) } ?: Color(0xFF8C58D8)

/**
 * A 24-bit RRGGBB value is OR'd with an opaque alpha byte. For example, "#102030" parses to
 * 0x102030, which becomes 0xFF102030. The input must be hexadecimal, or toLong throws
 * NumberFormatException.
 */
private fun hexColor(hex: String): Color = Color(0xFF000000 or hex.removePrefix("#").toLong(16))
