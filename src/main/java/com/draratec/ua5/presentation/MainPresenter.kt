/*
 * MainPresenter keeps the screen's whole UI state in one MutableStateFlow and turns user actions
 * into new copies of that state. dispatch handles each MainAction in one of two ways: it copies
 * the state directly for query edits, dialogs and link choices, or it calls a suspend helper. Each
 * helper sets isBusy, calls an optional use case, folds the returned Result into results, message
 * or dialog, and then clears isBusy. Submitting a search first checks for the #UPDON/#UPDOFF,
 * #COLOR and #CURSOR commands, which go through SettingsRepository, and only then parses the query
 * for SearchUseCase. exportState and restoreState convert the state to and from
 * RestorableMainState through the private mappers at the end of the file.
 */
package com.draratec.ua5.presentation

import com.draratec.ua5.data.SettingsRepository
import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.domain.model.EntryMutationUseCase
import com.draratec.ua5.domain.search.LinkExtractor
import com.draratec.ua5.domain.search.MaintenanceCommand
import com.draratec.ua5.domain.search.MaintenanceUseCase
import com.draratec.ua5.domain.search.SearchExecution
import com.draratec.ua5.domain.search.SearchParser
import com.draratec.ua5.domain.search.SearchUseCase
import com.draratec.ua5.domain.sync.ChangeDownloadUseCase
import com.draratec.ua5.domain.sync.ChangeUploadUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Every use case and the settings store are optional. When an action needs one that is null, its
 * helper shows a fixed message and returns, and settings writes are skipped through the safe call.
 */
class MainPresenter(
    private val parser: SearchParser,
    private val searchUseCase: SearchUseCase,
    language: AppLanguage,
    private val entryMutationUseCase: EntryMutationUseCase? = null,
    private val maintenanceUseCase: MaintenanceUseCase? = null,
    private val changeUploadUseCase: ChangeUploadUseCase? = null,
    private val changeDownloadUseCase: ChangeDownloadUseCase? = null,
    private val settings: SettingsRepository? = null,
    initialColorTheme: AppColorTheme = AppColorTheme.PURPLE,
    initialCursorTheme: AppCursorTheme = AppCursorTheme.AUTO,
    platform: AppPlatform = AppPlatform.ANDROID,
) {
    /**
     * The localized text is chosen once from the constructor's language, and every user-facing
     * message below is read from it.
     */
    private val strings = localizedText(language)
    /**
     * All screen state lives in this flow. Each change goes through update with copy, so
     * collectors of state always receive whole snapshots.
     */
    private val mutableState = MutableStateFlow(
        MainUiState(
            language = language,
            platform = platform,
            colorTheme = initialColorTheme,
            cursorTheme = initialCursorTheme,
        )
    )

    val state: StateFlow<MainUiState> = mutableState.asStateFlow()

    /**
     * This flag is set after a receive whose message starts with UpdateCompletedPrefix. dispatch
     * resets it for every action except ReceiveChanges, so suppression only applies to receives
     * that follow each other directly.
     */
    private var suppressNextNoUpdateMessageAfterSuccessfulReceive = false

    /**
     * The notice is shown only when the setting is enabled, the download use case reports a
     * pending update and nothing is running. With no download use case, the null-safe comparison
     * with true fails, so nothing is shown.
     */
    suspend fun checkForUpdateNotice() {
        val enabled = UpdateNotificationSettings.enabled(settings?.read(UpdateNotificationSettings.preferenceKey))
        if (!enabled) return
        // isBusy is read after the suspending hasPendingUpdate call returns, so a job that started
        // during that call still blocks the notice.
        if (changeDownloadUseCase?.hasPendingUpdate() == true && !state.value.isBusy) {
            mutableState.update { it.copy(updateNotice = strings.updateAvailable) }
        }
    }

    suspend fun dispatch(action: MainAction) {
        // Any other action clears the receive-suppression flag, so the duplicate check in
        // receiveChanges only links two consecutive receives.
        if (action != MainAction.ReceiveChanges) {
            suppressNextNoUpdateMessageAfterSuccessfulReceive = false
        }
        when (action) {
            is MainAction.QueryChanged -> {
                // Typed text is stored uppercased, so "#color " becomes "#COLOR " and matches the
                // command checks and the inline help.
                val upperCaseQuery = action.value.uppercase()
                mutableState.update {
                    it.copy(
                        query = upperCaseQuery,
                        message = inlineQueryMessage(upperCaseQuery)?.let(::UiMessage),
                    )
                }
            }

            MainAction.ClearSearch -> mutableState.update {
                it.copy(query = "", results = emptyList(), message = null)
            }

            MainAction.ShowHelp -> mutableState.update { it.copy(dialog = DialogState.Help) }
            MainAction.DismissDialog -> mutableState.update { it.copy(dialog = null) }
            is MainAction.ShowAddEntry -> {
                // The query is split at its first space after trimming. For example, "  beseda
                // opis x " gives the headword "beseda" and the description "opis x", while a
                // single word gives an empty description.
                val tokens = action.query.trim()
                val separator = tokens.indexOf(' ')
                val headword = if (separator < 0) tokens else tokens.substring(0, separator)
                val description = if (separator < 0) "" else tokens.substring(separator + 1).trim()
                mutableState.update {
                    it.copy(dialog = DialogState.EntryEditor(initialHeadword = headword, initialDescription = description))
                }
            }
            is MainAction.ShowEditEntry -> mutableState.update {
                it.copy(dialog = DialogState.EntryEditor(entry = action.entry))
            }
            is MainAction.RequestDeleteEntry -> mutableState.update {
                it.copy(dialog = DialogState.DeleteConfirmation(action.entry))
            }
            is MainAction.ConfirmEntry -> mutateEntry(action)
            is MainAction.ConfirmDeleteEntry -> deleteEntry(action.id)
            is MainAction.ConfirmMaintenance -> executeMaintenance(action.command)
            MainAction.RequestChangeUpload -> mutableState.update {
                it.copy(dialog = DialogState.ChangeUploadConfirmation)
            }
            MainAction.ConfirmChangeUpload -> uploadChanges()
            MainAction.ReceiveChanges -> receiveChanges()
            MainAction.SubmitSearch -> executeCurrentQuery()
            is MainAction.HeadwordSelected -> {
                // The selected headword replaces the query unchanged, without uppercasing, before
                // the search runs.
                mutableState.update { it.copy(query = action.value) }
                executeCurrentQuery()
            }
            is MainAction.DescriptionSelected -> mutableState.update {
                // The extracted links replace any earlier choices. LinkSelected or navigateBack
                // clears them again.
                it.copy(linkChoices = LinkExtractor.extract(action.value))
            }
            is MainAction.LinkSelected -> {
                mutableState.update { it.copy(query = action.value, linkChoices = emptyList()) }
                executeCurrentQuery()
            }
        }
    }

    /**
     * Back presses are consumed in this priority order: while busy, then closing a dialog, then
     * clearing link choices, then clearing the query and results. false means nothing was left to
     * undo, so the caller can handle the back press itself.
     */
    fun navigateBack(): Boolean {
        val current = mutableState.value
        when {
            current.isBusy -> return true
            current.dialog != null -> { mutableState.update { it.copy(dialog = null) }; return true }
            current.linkChoices.isNotEmpty() -> { mutableState.update { it.copy(linkChoices = emptyList()) }; return true }
            current.query.isNotBlank() || current.results.isNotEmpty() -> {
                mutableState.update { it.copy(query = "", results = emptyList(), message = null) }
                return true
            }
        }
        return false
    }

    /**
     * isBusy and updateProgress are not exported, and restoreState sets them to false and null, so
     * a restored screen never appears to be in the middle of an operation.
     */
    fun exportState(): RestorableMainState {
        val current = mutableState.value
        return RestorableMainState(
            query = current.query,
            results = current.results.map(DictionaryEntry::toRestorableEntry),
            updateNotice = current.updateNotice,
            message = current.message?.text,
            dialog = current.dialog?.toRestorableDialogState(),
            linkChoices = current.linkChoices,
            colorTheme = current.colorTheme.storageValue,
            cursorTheme = current.cursorTheme.storageValue,
        )
    }

    fun restoreState(restored: RestorableMainState) {
        mutableState.update { current ->
            current.copy(
                query = restored.query,
                results = restored.results.map(RestorableEntry::toDictionaryEntry),
                isBusy = false,
                updateProgress = null,
                updateNotice = restored.updateNotice,
                message = restored.message?.let(::UiMessage),
                dialog = restored.dialog?.toDialogState(),
                linkChoices = restored.linkChoices,
                colorTheme = AppColorTheme.fromStoredValue(restored.colorTheme),
                cursorTheme = AppCursorTheme.fromStoredValue(restored.cursorTheme),
            )
        }
    }


    /**
     * A null id means a new entry is added. Otherwise only the description is updated, and the
     * headword carried by the action is not used.
     */
    private suspend fun mutateEntry(action: MainAction.ConfirmEntry) {
        val useCase = entryMutationUseCase
        if (useCase == null) {
            showMutationError("Urejanje podatkov \u0161e ni pripravljeno.")
            return
        }
        // The previous message is cleared before the call, so only the outcome of this save is
        // shown afterwards.
        mutableState.update { it.copy(isBusy = true, message = null) }
        val result = if (action.id == null) {
            useCase.add(action.headword, action.description)
        } else {
            useCase.updateDescription(action.id, action.description)
        }
        result
            .onSuccess { saved ->
                mutableState.update { current ->
                    val results = if (action.id == null) {
                        // A new entry is placed first in the current results, so it is visible
                        // without running a new search.
                        listOf(saved) + current.results
                    } else {
                        // The saved entry replaces the one with the same id. If that id is not in
                        // the current results, the list stays the same.
                        current.results.map { if (it.id == saved.id) saved else it }
                    }
                    current.copy(results = results, dialog = null)
                }
            }
            .onFailure { error ->
                showMutationError(error.message ?: "Spremembe ni mogo\u010de shraniti.")
            }
        // This runs after both outcomes. On failure, showMutationError has already closed the
        // editor and set the error text.
        mutableState.update { it.copy(isBusy = false) }
    }

    private suspend fun deleteEntry(id: Long) {
        val useCase = entryMutationUseCase
        if (useCase == null) {
            showMutationError("Urejanje podatkov \u0161e ni pripravljeno.")
            return
        }
        mutableState.update { it.copy(isBusy = true, message = null) }
        // On success, only the deleted id is filtered out of the results, and the confirmation
        // dialog is closed.
        useCase.delete(id)
            .onSuccess {
                mutableState.update { current ->
                    current.copy(
                        results = current.results.filterNot { it.id == id },
                        dialog = null,
                    )
                }
            }
            .onFailure { error -> showMutationError(error.message ?: "Vnosa ni mogo\u010de izbrisati.") }
        mutableState.update { it.copy(isBusy = false) }
    }

    /**
     * The dialog is closed together with the error, so a failed save discards the editor's
     * contents.
     */
    private fun showMutationError(message: String) {
        mutableState.update {
            it.copy(
                message = UiMessage(message),
                dialog = null,
            )
        }
    }

    private suspend fun executeMaintenance(command: MaintenanceCommand) {
        val useCase = maintenanceUseCase
        if (useCase == null) {
            showMutationError("Vzdr\u017eevalni ukazi \u0161e niso pripravljeni.")
            return
        }
        // Maintenance clears the results on success and shows the use case's returned text as the
        // only feedback.
        mutableState.update { it.copy(isBusy = true, message = null) }
        useCase.execute(command)
            .onSuccess { message ->
                mutableState.update {
                    it.copy(
                        results = emptyList(),
                        message = UiMessage(message),
                        dialog = null,
                    )
                }
            }
            .onFailure { error -> showMutationError(error.message ?: "Ukaza ni mogo\u010de izvesti.") }
        mutableState.update { it.copy(isBusy = false) }
    }


    private suspend fun uploadChanges() {
        val useCase = changeUploadUseCase
        if (useCase == null) {
            showMutationError("Po\u0161iljanje sprememb \u0161e ni pripravljeno.")
            return
        }
        mutableState.update { it.copy(isBusy = true, message = null) }
        useCase.upload()
            .onSuccess { message ->
                mutableState.update {
                    it.copy(
                        message = UiMessage(message),
                        dialog = null,
                    )
                }
            }
            .onFailure { showMutationError(strings.serverUnavailable) }
        mutableState.update { it.copy(isBusy = false) }
    }

    private suspend fun receiveChanges() {
        // A receive requested while another job is running is dropped, and no message is shown.
        if (state.value.isBusy) return
        val useCase = changeDownloadUseCase
        if (useCase == null) {
            showMutationError("Prejem sprememb \u0161e ni pripravljen.")
            return
        }
        // Kept before it is cleared, for the duplicate check below.
        val previousMessage = state.value.message
        mutableState.update { it.copy(isBusy = true, updateProgress = null, message = null) }
        // The callback writes each progress value into the state while the download runs. The
        // final update below resets it to null.
        useCase.receive { progress -> mutableState.update { it.copy(updateProgress = progress) } }
            .onSuccess { message ->
                val suppressDuplicateNoUpdateMessage =
                    suppressNextNoUpdateMessageAfterSuccessfulReceive &&
                        message == NoUpdatesMessage &&
                        previousMessage?.text?.startsWith(UpdateCompletedPrefix) == true
                if (!suppressDuplicateNoUpdateMessage) {
                    // Any successful receive clears updateNotice, whichever message ends up shown.
                    mutableState.update { it.copy(updateNotice = null, message = UiMessage(message)) }
                } else {
                    mutableState.update { it.copy(updateNotice = null, message = previousMessage) }
                }
                // The flag is recomputed from this receive's own message, so a suppressed
                // no-update run sets it back to false.
                suppressNextNoUpdateMessageAfterSuccessfulReceive =
                    message.startsWith(UpdateCompletedPrefix)
            }
            .onFailure { showMutationError(strings.serverUnavailable) }
        mutableState.update { it.copy(isBusy = false, updateProgress = null) }
    }

    private suspend fun executeCurrentQuery() {
        // The commands are matched on the trimmed query, while the parser below gets the untrimmed
        // query from the state.
        val query = state.value.query.trim()
        if (query == "#UPDON" || query == "#UPDOFF") {
            val shouldEnable = query == "#UPDON"
            val currentlyEnabled = UpdateNotificationSettings.enabled(settings?.read(UpdateNotificationSettings.preferenceKey))
            // If the setting already has the requested value, the query and results are cleared
            // and no message is shown.
            if (shouldEnable == currentlyEnabled) {
                mutableState.update { it.copy(query = "", results = emptyList()) }
                return
            }
            settings?.write(UpdateNotificationSettings.preferenceKey, shouldEnable.toString())
            mutableState.update {
                it.copy(
                    query = "",
                    results = emptyList(),
                    updateNotice = if (shouldEnable) it.updateNotice else null,
                    message = UiMessage(
                        if (shouldEnable) strings.updateNotificationsEnabled
                        else strings.updateNotificationsDisabled
                    ),
                )
            }
            if (shouldEnable) checkForUpdateNotice()
            return
        }
        // This is a prefix match, so "#COLOR  X" yields the value "X" for parse. A bare "#COLOR"
        // keeps the query and shows the help text.
        if (query == "#COLOR" || query.startsWith("#COLOR")) {
            val value = query.removePrefix("#COLOR").trim()
            if (value.isBlank()) {
                mutableState.update { it.copy(message = UiMessage(strings.colorHelpMessage)) }
                return
            }

            val theme = AppColorTheme.parse(value)
            if (theme == null) {
                mutableState.update { it.copy(message = UiMessage(strings.unknownColorMessage)) }
                return
            }

            // The choice is persisted before the state changes. Without settings, only the current
            // session's theme changes.
            settings?.write(AppColorTheme.preferenceKey, theme.storageValue)
            mutableState.update {
                it.copy(
                    query = "",
                    results = emptyList(),
                    message = UiMessage(strings.colorThemeChanged(theme.label)),
                    colorTheme = theme,
                )
            }
            return
        }

        // This mirrors the #COLOR branch, except that the confirmation text uses the theme's
        // storageValue instead of its label.
        if (query == "#CURSOR" || query.startsWith("#CURSOR")) {
            val value = query.removePrefix("#CURSOR").trim()
            if (value.isBlank()) {
                mutableState.update { it.copy(message = UiMessage(strings.cursorHelpMessage)) }
                return
            }

            val theme = AppCursorTheme.parse(value)
            if (theme == null) {
                mutableState.update { it.copy(message = UiMessage(strings.unknownCursorMessage)) }
                return
            }

            settings?.write(AppCursorTheme.preferenceKey, theme.storageValue)
            mutableState.update {
                it.copy(
                    query = "",
                    results = emptyList(),
                    message = UiMessage(strings.cursorThemeChanged(theme.storageValue)),
                    cursorTheme = theme,
                )
            }
            return
        }
        val request = parser.parse(state.value.query)
        // The dialog is cleared before the search, so a Help or maintenance result opens on a
        // closed screen.
        mutableState.update { it.copy(isBusy = true, message = null, dialog = null) }
        // A thrown error becomes a message, and the previous results are left in place.
        runCatching {
            when (val execution = searchUseCase.execute(request)) {
                is SearchExecution.Results -> mutableState.update {
                    it.copy(results = execution.entries)
                }
                SearchExecution.Help -> mutableState.update {
                    it.copy(results = emptyList(), dialog = DialogState.Help)
                }
                is SearchExecution.MaintenanceConfirmation -> mutableState.update {
                    it.copy(
                        results = emptyList(),
                        dialog = DialogState.MaintenanceConfirmation(execution.command.name),
                    )
                }
            }
        }.onFailure { error ->
            mutableState.update { it.copy(message = UiMessage(error.message ?: "Search failed")) }
        }
        mutableState.update { it.copy(isBusy = false) }
    }

    /**
     * Help is shown while typing only when something blank follows the exact prefix. "#COLOR "
     * shows it, while "#COLOR" and "#COLORX" show nothing.
     */
    private fun inlineQueryMessage(query: String): String? = when {
        query.startsWith("#COLOR") && query.removePrefix("#COLOR").isBlank() && query.length > "#COLOR".length ->
            strings.colorHelpMessage
        query.startsWith("#CURSOR") && query.removePrefix("#CURSOR").isBlank() && query.length > "#CURSOR".length ->
            strings.cursorHelpMessage
        else -> null
    }
}

/**
 * The use case's success text is compared with this constant exactly, and with
 * UpdateCompletedPrefix by prefix only.
 */
private const val NoUpdatesMessage = "Trenutno ni posodobitev."
private const val UpdateCompletedPrefix = "Posodobitev zaklju\u010dena."

/**
 * The id, headword and description are copied field by field, and toDictionaryEntry below copies
 * them back the same way.
 */
private fun DictionaryEntry.toRestorableEntry(): RestorableEntry = RestorableEntry(
    id = id,
    headword = headword,
    description = description
)

private fun RestorableEntry.toDictionaryEntry(): DictionaryEntry = DictionaryEntry(
    id = id,
    headword = headword,
    description = description
)

/**
 * This when expression has no else branch, so a new DialogState type has to be added here and in
 * toDialogState for the restore round trip to compile.
 */
private fun DialogState.toRestorableDialogState(): RestorableDialogState = when (this) {
    DialogState.Help -> RestorableDialogState.Help
    DialogState.ChangeUploadConfirmation -> RestorableDialogState.ChangeUploadConfirmation
    is DialogState.DeleteConfirmation -> RestorableDialogState.DeleteConfirmation(entry.toRestorableEntry())
    is DialogState.EntryEditor -> RestorableDialogState.EntryEditor(
        entry = entry?.toRestorableEntry(),
        initialHeadword = initialHeadword,
        initialDescription = initialDescription
    )
    is DialogState.MaintenanceConfirmation -> RestorableDialogState.MaintenanceConfirmation(commandName)
}

/**
 * This is the inverse of toRestorableDialogState, rebuilding entries through toDictionaryEntry so
 * a restored dialog matches the exported one.
 */
private fun RestorableDialogState.toDialogState(): DialogState = when (this) {
    RestorableDialogState.Help -> DialogState.Help
    RestorableDialogState.ChangeUploadConfirmation -> DialogState.ChangeUploadConfirmation
    is RestorableDialogState.DeleteConfirmation -> DialogState.DeleteConfirmation(entry.toDictionaryEntry())
    is RestorableDialogState.EntryEditor -> DialogState.EntryEditor(
        entry = entry?.toDictionaryEntry(),
        initialHeadword = initialHeadword,
        initialDescription = initialDescription
    )
    is RestorableDialogState.MaintenanceConfirmation -> DialogState.MaintenanceConfirmation(commandName)
}
