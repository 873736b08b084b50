package com.draratec.ua5.platform

import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.draratec.ua5.data.DatabaseInspector
import com.draratec.ua5.data.DatabaseValidation

class DesktopDatabaseInspector : DatabaseInspector {
    /**
     * A file that is no database throws on the first statement; the connection is closed either way.
     */
    override suspend fun validate(path: String): DatabaseValidation =
        BundledSQLiteDriver().open(path).use { connection ->
            val quickCheck = connection.prepare("PRAGMA quick_check").use { it.step() && it.getText(0) == "ok" }
            val gesla = connection.prepare("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?").use {
                it.bindText(1, "gesla")
                it.step()
            }
            DatabaseValidation(quickCheckPassed = quickCheck, hasGeslaTable = gesla)
        }
}
