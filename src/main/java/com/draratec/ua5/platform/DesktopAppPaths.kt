/*
 * Resolves every application path against one absolute root directory, fixed when the object is
 * built.
 */
package com.draratec.ua5.platform

import java.io.File

/**
 * Default location: `$XDG_DATA_HOME/ugankarski-asistent`, else
 * `~/.local/share/ugankarski-asistent`.
 */
class DesktopAppPaths(dataDirOverride: String? = null) : AppPaths {

    /**
     * An override wins over the environment; absoluteFile resolves a relative override against the
     * working directory.
     */
    private val root: File = File(dataDirOverride ?: defaultDataDirectory()).absoluteFile

    override val dataDirectory: String = root.path
    override val changesLogPath: String = File(root, "spremembe.txt").path

    override fun databasePath(fileName: String): String = File(root, fileName).path

    /**
     * For "ua5.db" this gives root/ua5.db.ua5-backup, beside the database file.
     */
    override fun backupPath(fileName: String): String = File(root, "$fileName.ua5-backup").path

    private fun defaultDataDirectory(): String {
        val xdg = System.getenv("XDG_DATA_HOME")
        // A blank XDG_DATA_HOME, such as "  ", counts as unset and falls back to the home
        // directory.
        return if (!xdg.isNullOrBlank()) "$xdg/ugankarski-asistent"
        else "${System.getProperty("user.home")}/.local/share/ugankarski-asistent"
    }
}
