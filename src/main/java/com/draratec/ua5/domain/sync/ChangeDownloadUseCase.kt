package com.draratec.ua5.domain.sync

import com.draratec.ua5.data.SettingsRepository

/**
 * True for both the full and the incremental header; null is never valid.
 */
fun String?.hasValidUpdateSignature(): Boolean = this == UpdateSignature || this == IncrementalUpdateSignature

/**
 * The incremental header extends the full one, so check this one after hasValidUpdateSignature.
 */
fun String?.isIncrementalUpdateSignature(): Boolean = this == IncrementalUpdateSignature

private const val DatabaseVersionFile = "zadnjaverzija6"

private const val UpdateSignature = ":::UA6:::"

private const val IncrementalUpdateSignature = ":::UA6:::+"

private const val RangeOverlapBytes = 4_096

/**
 * Receives the update file of one language from the sync server and imports it. The server's file
 * grows by appended incremental updates, so a later receive asks only for the bytes after the copy
 * held in [contentCache], starting [RangeOverlapBytes] early to check that the copy still matches.
 */
class ChangeDownloadUseCase(
    private val settings: SettingsRepository,
    private val downloader: ChangeDownloader,
    private val importUseCase: ChangeImportUseCase,
    sourceLanguageCode: String,
    private val contentCache: UpdateContentCache,
) {
    // The default language uses the file without a suffix, as the change upload does.
    private val fileName = DatabaseVersionFile + if (sourceLanguageCode == "sl") "" else sourceLanguageCode

    // ETag of the last imported update.
    private val lastUpdateKey = "$fileName.zadnjaposodobitev"

    // Byte length of the content already imported.
    private val receivedContentKey = "$fileName.prejeta-vsebina"

    // Set while an import runs; an import that never finished makes the next receive start over.
    private val inProgressKey = "$fileName.v-teku"

    /**
     * A server that cannot be reached counts as having no update.
     */
    suspend fun hasPendingUpdate(): Boolean {
        if (settings.read(inProgressKey) != null) return true
        val lastUpdate = settings.read(lastUpdateKey)
        val response = downloader.download(fileName, lastUpdate, null).getOrElse { return false }
        return !response.notModified && response.content != null && response.etag != lastUpdate
    }

    suspend fun receive(onProgress: (UpdateProgress) -> Unit): Result<String> = runCatching {
        val update = fetch()
        val content = update.content
        if (update.notModified || content == null || (update.etag != null && update.etag == settings.read(lastUpdateKey))) {
            return@runCatching NoUpdates
        }
        // Only appended incremental updates are imported alone; anything else imports the whole file.
        val text = update.incrementalBody?.takeIf { it.lineSequence().first().isIncrementalUpdateSignature() } ?: content
        check(text.lineSequence().first().hasValidUpdateSignature()) { "Neveljavna posodobitev." }
        settings.write(inProgressKey, "1")
        // Each update starts at a signature line; they are imported in turn, in file order.
        val lines = text.split(Regex("(?m)^(?=$UpdateSignature\\+?$)")).filter { it.isNotEmpty() }
            .sumOf { importUseCase.import(it, onProgress).getOrThrow() }
        contentCache.write(fileName, content)
        contentCache.writeEtag(fileName, update.etag)
        update.etag?.let { settings.write(lastUpdateKey, it) }
        settings.write(receivedContentKey, content.toByteArray().size.toString())
        settings.remove(inProgressKey)
        "Posodobitev zaključena. Prejetih vrstic: $lines."
    }

    private suspend fun fetch(): DownloadedUpdate {
        val cached = if (settings.read(inProgressKey) == null) contentCache.read(fileName) else null
        val received = settings.read(receivedContentKey)?.toIntOrNull()
        if (cached == null || received == null) return download()
        val bytes = cached.toByteArray()
        val start = (bytes.size - RangeOverlapBytes).coerceAtLeast(0)
        val response = downloader.download(fileName, contentCache.readEtag(fileName), start.toLong()).getOrThrow()
        val partialStart = response.partialStart?.toInt()
        val part = response.content
        return when {
            response.notModified -> DownloadedUpdate(cached, response.etag, notModified = true)
            response.rangeNotSatisfiable -> download()
            partialStart == null || part == null -> response.toUpdate()
            // The overlapping bytes differ when the file was replaced rather than appended to.
            partialStart > bytes.size || part.size < bytes.size - partialStart ||
                !part.copyOf(bytes.size - partialStart).contentEquals(bytes.copyOfRange(partialStart, bytes.size)) -> download()
            else -> {
                val whole = bytes.copyOf(partialStart) + part
                DownloadedUpdate(
                    content = whole.decodeToString(),
                    etag = response.etag,
                    incrementalBody = whole.copyOfRange(received.coerceAtMost(whole.size), whole.size).decodeToString()
                        .takeIf { it.isNotEmpty() },
                )
            }
        }
    }

    private suspend fun download(): DownloadedUpdate =
        downloader.download(fileName, null, null).getOrThrow().toUpdate()

    private fun ChangeDownloadResponse.toUpdate() = DownloadedUpdate(content?.decodeToString(), etag, notModified)
}

private const val NoUpdates = "Trenutno ni posodobitev."
