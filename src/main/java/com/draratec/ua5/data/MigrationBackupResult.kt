/*
 * Outcomes of a one-time database backup: created, already present, or failed.
 */
package com.draratec.ua5.data

sealed interface MigrationBackupResult {
    data object Created : MigrationBackupResult
    data object AlreadyExists : MigrationBackupResult
    data class Failure(val cause: Throwable) : MigrationBackupResult
}
