/*
 * Maintenance actions; destructive is false only for BACKUP and OPEN_DATA_DIRECTORY.
 */
package com.draratec.ua5.domain.search

enum class MaintenanceCommand(val destructive: Boolean) {
    REMOVE_DUPLICATES(true),
    REMOVE_HISTORY(true),
    REMOVE_ALL(true),
    BACKUP(false),
    RESTORE(true),
    RESTORE_ALL(true),
    REMOVE_BACKUP(true),
    OPEN_DATA_DIRECTORY(false),
}
