/*
 * Fetches a named file, optionally conditional on an ETag or from a byte offset.
 */
package com.draratec.ua5.domain.sync

interface ChangeDownloader {
    suspend fun download(
        fileName: String,
        ifNoneMatch: String?,
        rangeStart: Long?,
    ): Result<ChangeDownloadResponse>
}
