/*
 * Opens a directory in the system file manager on the IO dispatcher, returning any failure as a
 * failed Result.
 */
package com.draratec.ua5.platform

import com.draratec.ua5.domain.search.DataDirectoryOpener
import java.awt.Desktop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens a platform file directory in the desktop file manager. */
class DesktopDataDirectoryOpener : DataDirectoryOpener {
    override suspend fun open(directory: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // Without desktop support this throws IllegalStateException before getDesktop is
            // called.
            check(Desktop.isDesktopSupported()) { "Odpiranje mape v tem sistemu ni podprto." }
            Desktop.getDesktop().open(File(directory))
        }
    }
}
