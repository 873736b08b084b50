package com.draratec.ua5.platform

/**
 * Per-device application file locations.
 *
 * Paths are plain strings.
 */
interface AppPaths {
    /** Path of the data directory. */
    val dataDirectory: String

    /** Path of the change log ("spremembe.txt"). */
    val changesLogPath: String

    /** Path of the database file [fileName]. */
    fun databasePath(fileName: String): String

    /** Path of the backup copy of [fileName]. */
    fun backupPath(fileName: String): String
}
