/*
 * Suspending contract to open a directory, reporting the outcome as a Result.
 */
package com.draratec.ua5.domain.search

interface DataDirectoryOpener {
    suspend fun open(directory: String): Result<Unit>
}
