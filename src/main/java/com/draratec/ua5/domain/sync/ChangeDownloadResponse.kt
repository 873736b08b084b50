/*
 * Carries one download reply: body, ETag, not-modified and range outcomes.
 */
package com.draratec.ua5.domain.sync

data class ChangeDownloadResponse(
    val content: ByteArray? = null,
    val etag: String? = null,
    val notModified: Boolean = false,
    val partialStart: Long? = null,
    val rangeNotSatisfiable: Boolean = false,
)
