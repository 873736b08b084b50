/*
 * Builds the desktop MainPresenter and its collaborators from the system language and an optional
 * data directory. The language picks the database file name. The bootstrapper then yields a
 * database path, and the caller is blocked until it is ready. Only after that is a single SQLite
 * connection opened. That connection, one settings object and one update cache are each handed to
 * several use cases, so search, editing, maintenance and change download share their state. A
 * failed bootstrap stops construction with an exception.
 */
package com.draratec.ua5

import com.draratec.ua5.data.DatabaseBootstrapResult
import com.draratec.ua5.data.DatabaseBootstrapper
import com.draratec.ua5.data.DatabaseSource
import com.draratec.ua5.data.DesktopChangeDownloader
import com.draratec.ua5.data.DesktopChangeLogRepository
import com.draratec.ua5.data.DesktopChangeUploader
import com.draratec.ua5.data.DesktopSettings
import com.draratec.ua5.data.DesktopUpdateContentCache
import com.draratec.ua5.data.MigrationBackupService
import com.draratec.ua5.data.SerializedSqliteConnection
import com.draratec.ua5.data.SqliteDictionaryRepository
import com.draratec.ua5.domain.model.EntryMutationUseCase
import com.draratec.ua5.domain.search.DatabaseMaintenanceService
import com.draratec.ua5.domain.search.MaintenanceUseCase
import com.draratec.ua5.domain.search.SearchParser
import com.draratec.ua5.domain.search.SearchUseCase
import com.draratec.ua5.domain.sync.ChangeDownloadUseCase
import com.draratec.ua5.domain.sync.ChangeImportUseCase
import com.draratec.ua5.domain.sync.ChangeUploadUseCase
import com.draratec.ua5.domain.sync.UpdateStateResetter
import com.draratec.ua5.platform.DesktopAppPaths
import com.draratec.ua5.platform.DesktopDataDirectoryOpener
import com.draratec.ua5.platform.DesktopDatabaseInspector
import com.draratec.ua5.platform.DesktopDatabaseStorage
import com.draratec.ua5.platform.DesktopMaintenanceFiles
import com.draratec.ua5.platform.DesktopSeedDatabaseSource
import com.draratec.ua5.presentation.AppColorTheme
import com.draratec.ua5.presentation.AppCursorTheme
import com.draratec.ua5.presentation.AppLanguage
import com.draratec.ua5.presentation.AppPlatform
import com.draratec.ua5.presentation.MainPresenter

import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.Locale

/**
 * dataDirectory is passed unchanged to DesktopAppPaths, and from then on only the resolved
 * appPaths.dataDirectory is used.
 */
fun createDesktopPresenter(dataDirectory: String?): MainPresenter {
    // Only the language part of the default locale counts, so a region has no effect. The result
    // fixes both the database file and the language code sent with uploads and downloads.
    val appLanguage = AppLanguage.fromSystemLanguage(Locale.getDefault().language)
    val databaseFileName = appLanguage.databaseFileName
    val appPaths = DesktopAppPaths(dataDirectory)
    // Creates the data directory and any missing parents before anything reads or writes there; an
    // existing directory is left as it is.
    File(appPaths.dataDirectory).mkdirs()
    val storage = DesktopDatabaseStorage()
    val maintenanceFiles = DesktopMaintenanceFiles()
    // Size of the bundled seed resource as reported by its URL connection; it falls back to 0 when
    // the resource or connection is null, and can be -1 when the length is unknown.
    val seedSizeBytes = Thread.currentThread().contextClassLoader.getResource(databaseFileName)?.openConnection()?.contentLengthLong ?: 0L
    // On first start, copy the bundled seed database into the data directory
    val databaseFile = runBlocking {
        // runBlocking lets this non-suspending factory wait for prepare. A Failure becomes an
        // IllegalStateException whose message carries its reason, so no presenter is ever built
        // without a database.
        when (val prepared = DatabaseBootstrapper(appPaths, DesktopSeedDatabaseSource(), storage, DesktopDatabaseInspector())
            .prepare(databaseFileName, seedSizeBytes)) {
            is DatabaseBootstrapResult.Failure -> throw IllegalStateException("Podatkovne baze ni mogoče pripraviti: ${prepared.reason}")
            is DatabaseBootstrapResult.Ready -> {
                // A database carried over from an earlier start gets its one backup before the
                // connection opens it.
                if (prepared.source == DatabaseSource.EXISTING) {
                    MigrationBackupService(appPaths, storage, maintenanceFiles).createOnce(databaseFileName)
                }
                File(prepared.path)
            }
        }
    }
    // Opened only after bootstrap and any backup; this single connection serves both the
    // repository and the maintenance service.
    val connection = SerializedSqliteConnection(databaseFile.path)
    val repository = SqliteDictionaryRepository(connection)
    // One settings instance backs change downloads, the update-state reset, the initial theme
    // reads and the presenter itself.
    val settings = DesktopSettings()
    // Kept in an update-cache folder inside the data directory and shared by the download use case
    // and the update-state reset.
    val updateCache = DesktopUpdateContentCache(File(appPaths.dataDirectory, "update-cache"))
    return MainPresenter(
        parser = SearchParser(),
        searchUseCase = SearchUseCase(repository),
        language = appLanguage,
        entryMutationUseCase = EntryMutationUseCase(repository, DesktopChangeLogRepository(appPaths)),
        maintenanceUseCase = MaintenanceUseCase(
            repository = repository,
            databaseMaintenance = DatabaseMaintenanceService(
                paths = appPaths,
                files = maintenanceFiles,
                seed = DesktopSeedDatabaseSource(),
                connection = connection,
                databaseFileName = databaseFileName,
                dataDirectoryOpener = DesktopDataDirectoryOpener(),
                updateStateResetter = UpdateStateResetter(settings, updateCache),
            ),
        ),
        changeUploadUseCase = ChangeUploadUseCase(
            DesktopChangeUploader(
                paths = appPaths,
                language = appLanguage.code,
            ),
        ),
        changeDownloadUseCase = ChangeDownloadUseCase(
            settings = settings,
            downloader = DesktopChangeDownloader(),
            importUseCase = ChangeImportUseCase(repository),
            sourceLanguageCode = appLanguage.code,
            contentCache = updateCache,
        ),
        settings = settings,
        initialColorTheme = AppColorTheme.fromStoredValue(settings.readNow(AppColorTheme.preferenceKey)),
        initialCursorTheme = AppCursorTheme.fromStoredValue(settings.readNow(AppCursorTheme.preferenceKey)),
        platform = AppPlatform.DESKTOP,
    )
}
