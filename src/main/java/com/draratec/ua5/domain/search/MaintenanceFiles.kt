/*
 * Adds existence checks and deletion by path to copy storage.
 */
package com.draratec.ua5.domain.search

interface MaintenanceFiles : FileMaintenanceStorage {
    suspend fun exists(path: String): Boolean

    suspend fun delete(path: String): Result<Unit>
}
