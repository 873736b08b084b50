/*
 * Suspending contract to copy source to destination, reporting the outcome as a Result.
 */
package com.draratec.ua5.domain.search

interface FileMaintenanceStorage {
    suspend fun copy(
        source: String,
        destination: String,
    ): Result<Unit>
}
