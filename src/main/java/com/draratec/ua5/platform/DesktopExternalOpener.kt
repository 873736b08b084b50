package com.draratec.ua5.platform

import java.awt.Desktop
import java.io.File

/**
 * Desktop implementation using AWT `Desktop`.
 *
 * `java.awt.Desktop.open` launches the OS file manager. `Desktop` may be unsupported;
 * checked via `Desktop.isDesktopSupported()`.
 */
class DesktopExternalOpener : ExternalOpener {

    /**
     * Unlike the data-directory opener, this runs on the caller's dispatcher.
     */
    override suspend fun openDirectory(path: String): Result<Unit> = runCatching {
        // require throws IllegalArgumentException, returned here as a failed Result.
        require(Desktop.isDesktopSupported()) { "Desktop API ni na voljo." }
        Desktop.getDesktop().open(File(path))
    }
}
