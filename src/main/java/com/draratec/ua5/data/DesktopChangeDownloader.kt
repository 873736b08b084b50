/*
 * Fetches a named change file over HTTP from a base URL on the IO dispatcher. It supports
 * conditional requests by ETag and resuming from a byte offset, maps each status code to a
 * ChangeDownloadResponse, and returns any thrown error as a failed Result.
 */
package com.draratec.ua5.data

import com.draratec.ua5.domain.sync.ChangeDownloadResponse
import com.draratec.ua5.domain.sync.ChangeDownloader
import java.net.HttpURLConnection
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [baseUrl] is the address of the folder holding the update files; the system property
 * ua5.download-url sets it.
 */
class DesktopChangeDownloader(
    private val baseUrl: String = System.getProperty("ua5.download-url", "https://downloads.example/changes/"),
) : ChangeDownloader {
    override suspend fun download(
        fileName: String,
        ifNoneMatch: String?,
        rangeStart: Long?,
    ): Result<ChangeDownloadResponse> = withContext(Dispatchers.IO) {
        runCatching {
        // The file name is appended directly, so baseUrl needs its trailing slash; the default has
        // one.
        val connection = (URI("$baseUrl$fileName").toURL().openConnection() as HttpURLConnection)
        try {
            // A connect or read timeout throws, and runCatching turns it into a failed Result.
            connection.connectTimeout = 5_000
            connection.readTimeout = 5_000
            if (ifNoneMatch != null) connection.setRequestProperty("If-None-Match", ifNoneMatch)
            // The range is open-ended: a rangeStart of 1000 sends bytes=1000-, asking for
            // everything from byte 1000 on.
            if (rangeStart != null) connection.setRequestProperty("Range", "bytes=$rangeStart-")
            val responseCode = connection.responseCode
            when {
                // Not modified means there is no body, so the ETag that was sent is echoed back
                // for the caller to keep.
                responseCode == 304 -> ChangeDownloadResponse(etag = ifNoneMatch, notModified = true)
                // A missing file yields an empty default response rather than a failure.
                responseCode == 404 -> ChangeDownloadResponse()
                // The start offset is taken from the server's Content-Range, since it may differ
                // from the requested one.
                responseCode == 206 -> ChangeDownloadResponse(
                    connection.inputStream.use { it.readBytes() },
                    connection.getHeaderField("ETag"),
                    partialStart = connection.getHeaderField("Content-Range").rangeStart(),
                )
                responseCode == 416 -> ChangeDownloadResponse(rangeNotSatisfiable = true)
                // Any other non-2xx code throws; 2xx codes fall through to a full-body read.
                responseCode !in 200..299 -> error("Strežnik je vrnil HTTP ${connection.responseCode}.")
                else -> ChangeDownloadResponse(connection.inputStream.use { it.readBytes() }, connection.getHeaderField("ETag"))
            }
        } finally {
            // This runs on every branch, including thrown errors, after the body has been read.
            connection.disconnect()
        }
        }
    }

    /**
     * For "bytes 100-199/500", the text after "bytes " is "100-199/500" and the part before '-' is
     * "100", giving 100; a null or malformed header throws.
     */
    private fun String?.rangeStart(): Long =
        this?.substringAfter("bytes ", "")?.substringBefore('-')?.toLongOrNull()
            ?: error("Strežnik je vrnil neveljaven Content-Range.")
}
