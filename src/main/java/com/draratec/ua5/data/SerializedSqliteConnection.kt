package com.draratec.ua5.data

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Single shared SQLite connection protected by a mutex, so that concurrent calls cannot
 * interleave queries against the same connection. */
class SerializedSqliteConnection(private var databasePath: String) {
    private val mutex = Mutex()
    private var connection: SQLiteConnection? = BundledSQLiteDriver().open(databasePath)

    /**
     * Every caller holds the mutex for the whole block, and the mutex is not reentrant: calling
     * another method of this class from inside a block deadlocks.
     */
    suspend fun <T> withConnection(block: (SQLiteConnection) -> T): T = mutex.withLock {
        val c = connection ?: throw IllegalArgumentException("Povezava z bazo je že zaprta.")
        block(c)
    }

    suspend fun <T> withStatement(sql: String, block: (SQLiteStatement) -> T): T =
        withConnection { connection ->
            connection.prepare(sql).use { statement -> block(statement) }
        }

    /** Runs [block] inside a `BEGIN IMMEDIATE` transaction while holding the mutex; commits on
     * success, otherwise rolls back and rethrows the error. */
    suspend fun <T> inTransaction(block: (SQLiteConnection) -> T): T = mutex.withLock {
        val c = connection ?: throw IllegalArgumentException("Povezava z bazo je že zaprta.")
        // IMMEDIATE takes the write lock up front, so the block cannot fail midway on a
        // read-to-write lock upgrade.
        c.execute("BEGIN IMMEDIATE")
        try {
            val result = block(c)
            c.execute("COMMIT")
            result
        } catch (error: Throwable) {
            // Even when COMMIT fails, make a best effort to leave the connection in a clean
            // non-transaction state before surfacing the primary error.
            runCatching { c.execute("ROLLBACK") }
            throw error
        }
    }

    /**
     * After close, each later call throws until reopen is called.
     */
    suspend fun close() = mutex.withLock {
        connection?.close()
        connection = null
    }

    /**
     * Closes any open connection first, so calling this after close or repeatedly leaves exactly
     * one open connection on the same path.
     */
    suspend fun reopen() = mutex.withLock {
        connection?.close()
        connection = BundledSQLiteDriver().open(databasePath)
    }

    private fun SQLiteConnection.execute(sql: String) {
        prepare(sql).use { statement -> statement.step() }
    }
}
