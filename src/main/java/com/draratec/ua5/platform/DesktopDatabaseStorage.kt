package com.draratec.ua5.platform

import com.draratec.ua5.data.DatabaseStorage
import java.io.File

class DesktopDatabaseStorage : DatabaseStorage {
    override fun exists(path: String): Boolean = File(path).exists()

    /**
     * Null for a folder that does not exist, whose free space cannot be read.
     */
    override fun availableBytes(directory: String): Long? =
        File(directory).takeIf { it.isDirectory }?.usableSpace
}
