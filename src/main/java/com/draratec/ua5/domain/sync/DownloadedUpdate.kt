/*
 * Holds a decoded download, plus the newly appended text after a successful range fetch.
 */
package com.draratec.ua5.domain.sync

internal data class DownloadedUpdate(
    val content: String? = null,
    val etag: String? = null,
    val notModified: Boolean = false,
    val incrementalBody: String? = null,
)
