/*
 * Abstracts copying a file between two paths, reporting the outcome through Result.
 */
package com.draratec.ua5.data

interface DatabaseFileCopier {
    suspend fun copy(
        sourcePath: String,
        destinationPath: String,
    ): Result<Unit>
}
