/*
 * Declares an append-only sink for change-log entries that reports failure through Result.
 */
package com.draratec.ua5.data

interface ChangeLogRepository {
    suspend fun append(entry: ChangeLogEntry): Result<Unit>
}
