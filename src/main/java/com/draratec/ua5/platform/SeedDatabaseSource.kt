/*
 * Contract for copying a named seed database file to a destination path.
 */
package com.draratec.ua5.platform

interface SeedDatabaseSource {
    suspend fun copyTo(seedFileName: String, destinationPath: String): Result<Unit>
}
