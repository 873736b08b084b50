/*
 * Contract for opening a directory path externally, reporting failure through Result.
 */
package com.draratec.ua5.platform

interface ExternalOpener {
    suspend fun openDirectory(path: String): Result<Unit>
}
