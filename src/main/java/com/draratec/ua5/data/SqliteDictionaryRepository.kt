/*
 * Stores and queries dictionary entries in the SQLite table gesla through a shared connection.
 * Each suspend member runs one parameterized statement inside connection.withStatement, binds
 * values by 1-based index and steps through the result. Private helpers turn id, geslo and opis
 * rows into DictionaryEntry values or count the rows a statement returns. The members that take a
 * String id go through execute instead, which blocks the calling thread until its statement
 * finishes.
 */
package com.draratec.ua5.data

import androidx.sqlite.SQLiteStatement

import com.draratec.ua5.domain.model.DictionaryEntry
import com.draratec.ua5.domain.search.SearchSpec
import kotlinx.coroutines.runBlocking

class SqliteDictionaryRepository(
    private val connection: SerializedSqliteConnection
) : DictionaryRepository {
    /**
     * Joins the usable filters with AND: the headword pattern is bound as given, so the caller
     * supplies any wildcards, while each description term is wrapped in % and only the first 8
     * non-empty terms are kept.
     */
    override suspend fun search(spec: SearchSpec): List<DictionaryEntry> {
        val predicates = mutableListOf<String>()
        val values = mutableListOf<String>()
        spec.headwordPattern
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                predicates += "geslo LIKE ?"
                values += it
            }
        spec.descriptionTerms
            .filter { it.isNotEmpty() }
            .take(8)
            .forEach {
                // COALESCE makes a null opis compare as an empty string.
                predicates += "COALESCE(opis, '') LIKE ?"
                values += "%$it%"
            }
        // With no usable pattern or term, the search returns nothing rather than the whole table.
        if (predicates.isEmpty()) return emptyList()

        return connection.withStatement(
            "SELECT id, geslo, opis FROM gesla WHERE ${predicates.joinToString(" AND ")} LIMIT ?"
        ) { statement ->
            values.forEachIndexed { index, value -> statement.bindText(index + 1, value) }
            // The LIMIT placeholder follows all filter values, so its index is values.size + 1;
            // the limit is clamped, for example 0 becomes 1 and 1000 becomes 500.
            statement.bindLong(values.size + 1, spec.limit.coerceIn(1, 500).toLong())
            readEntries(statement)
        }
    }

    // Takes the newest `count` entries and returns them in ascending id order.
    override suspend fun recent(count: Int): List<DictionaryEntry> =
        connection.withStatement(
            "SELECT id, geslo, opis FROM (SELECT id, geslo, opis FROM gesla ORDER BY id DESC LIMIT ?) ORDER BY id ASC"
        ) { statement ->
            statement.bindLong(1, count.coerceIn(1, 500).toLong())
            readEntries(statement)
        }

    override suspend fun findById(id: Long): DictionaryEntry? =
        connection.withStatement("SELECT id, geslo, opis FROM gesla WHERE id = ?") { statement ->
            statement.bindLong(1, id)
            // Only the first row is read; no matching row gives null.
            if (statement.step()) statement.toEntry() else null
        }

    override suspend fun findExact(headword: String, description: String): DictionaryEntry? =
        connection.withStatement(
            "SELECT id, geslo, opis FROM gesla WHERE geslo = ? AND COALESCE(opis, '') = ? LIMIT 1"
        ) { statement ->
            statement.bindText(1, headword)
            statement.bindText(2, description)
            if (statement.step()) statement.toEntry() else null
        }

    override suspend fun countEntries(): Long =
        connection.withStatement("SELECT COUNT(*) FROM gesla") { statement ->
            check(statement.step())
            statement.getLong(0)
        }

    override suspend fun insert(headword: String, description: String): DictionaryEntry =
        connection.withStatement(
            "INSERT INTO gesla (geslo, opis) VALUES (?, ?) RETURNING id, geslo, opis"
        ) { statement ->
            statement.bindText(1, headword)
            statement.bindText(2, description)
            // RETURNING hands back the stored row with its generated id; if no row comes back,
            // check throws IllegalStateException.
            check(statement.step())
            statement.toEntry()
        }

    override suspend fun updateDescription(id: Long, newDescription: String?): Boolean =
        connection.withStatement("UPDATE gesla SET opis = ? WHERE id = ? RETURNING id") { statement ->
            if (newDescription == null) statement.bindNull(1) else statement.bindText(1, newDescription)
            statement.bindLong(2, id)
            // step() is true only when RETURNING produced a row, meaning an entry with that id
            // existed.
            statement.step()
        }

    override suspend fun delete(id: Long): Boolean =
        connection.withStatement("DELETE FROM gesla WHERE id = ? RETURNING id") { statement ->
            statement.bindLong(1, id)
            statement.step()
        }

    // Keeps the entry with the lowest id for each identical headword/description pair.
    override suspend fun removeDuplicates(): Int =
        connection.withStatement(
            "DELETE FROM gesla WHERE id NOT IN (SELECT MIN(id) FROM gesla GROUP BY geslo, opis) RETURNING id"
        ) { statement -> statement.countRows() }

    /**
     * Returns how many rows were deleted, counted from the RETURNING rows.
     */
    override suspend fun deleteAll(): Int =
        connection.withStatement("DELETE FROM gesla RETURNING id") { statement -> statement.countRows() }

    /**
     * The String id is parsed with toLong, so a non-numeric id throws NumberFormatException.
     */
    override fun removeEntry(id: String) = execute("DELETE FROM gesla WHERE id = ?", id.toLong())

    override fun changeDescription(id: String, description: String) =
        execute("UPDATE gesla SET opis = ? WHERE id = ?", description, id.toLong())

    override fun updateEntry(id: String, headword: String, description: String) =
        execute("UPDATE gesla SET geslo = ?, opis = ? WHERE id = ?", headword, description, id.toLong())

    /**
     * INSERT OR IGNORE leaves an existing row with the same id untouched, whereas forceUpdate
     * below replaces it.
     */
    override fun add(id: String, headword: String, description: String) =
        execute("INSERT OR IGNORE INTO gesla (id, geslo, opis) VALUES (?, ?, ?)", id.toLong(), headword, description)

    override fun forceUpdate(id: String, headword: String, description: String) =
        execute("INSERT OR REPLACE INTO gesla (id, geslo, opis) VALUES (?, ?, ?)", id.toLong(), headword, description)

    // The import calls the members above from a plain function, so each waits here for the shared
    // connection.
    private fun execute(sql: String, vararg values: Any) = runBlocking {
        // Values bind in order; Long binds as an integer and anything else is cast to String.
        connection.withStatement(sql) { statement ->
            values.forEachIndexed { index, value ->
                if (value is Long) statement.bindLong(index + 1, value) else statement.bindText(index + 1, value as String)
            }
            statement.step()
        }
        // Makes execute return Unit instead of the Boolean result of step.
        Unit
    }

    private fun readEntries(statement: SQLiteStatement): List<DictionaryEntry> = buildList {
        while (statement.step()) add(statement.toEntry())
    }

    private fun SQLiteStatement.toEntry(): DictionaryEntry =
        DictionaryEntry(getLong(0), getText(1), if (isNull(2)) null else getText(2))

    private fun SQLiteStatement.countRows(): Int {
        var count = 0
        // Steps until the statement is exhausted, one count per returned row.
        while (step()) count += 1
        return count
    }
}
