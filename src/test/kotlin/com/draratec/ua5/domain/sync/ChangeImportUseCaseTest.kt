/*
 * Runs the change import against a copy of the English seed database from the test resources. It
 * checks the count the import returns, the progress it reports, and how it treats short or
 * malformed input. The same repository is reused throughout, so each import acts on what the
 * earlier ones left.
 */
package com.draratec.ua5.domain.sync

import com.draratec.ua5.data.SerializedSqliteConnection
import com.draratec.ua5.data.SqliteDictionaryRepository
import com.draratec.ua5.domain.search.SearchSpec
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ChangeImportUseCaseTest {
    @Test
    fun `import reports progress by lines read, fails on a truncated or malformed file and rebuilds from a full one`(@TempDir dir: File) = runBlocking {
        val database = File(dir, "database-en.db")
        javaClass.classLoader.getResourceAsStream("database-en.db")!!.use { input -> database.outputStream().use(input::copyTo) }
        val repository = SqliteDictionaryRepository(SerializedSqliteConnection(database.path))
        val import = ChangeImportUseCase(repository)
        val progress = mutableListOf<Int>()
        val increment = File("stubs/updates/zadnjaverzija6en.increment").readText()
        // getOrThrow rethrows if the import failed, so the 19 is only compared after a successful
        // import.
        assertEquals(19, import.import(increment) { progress += it.percent }.getOrThrow())
        // DELETED reports nothing; META, LANG, CREATED and MODIFIED each report the lines read.
        assertEquals(listOf(35, 55, 75, 95), progress)
        assertEquals("A MESH FRAME OR A COARSE SIEVE", repository.findById(2)?.description)

        // Both short inputs fail, and SIEVE is still found afterwards, so a failed import leaves
        // the existing rows as they were.
        assertTrue(import.import(":::UA6:::\n1\n").isFailure)
        assertTrue(import.import(":::UA6:::\n1\nSIEVE\n0\n0\n0\n0\n").isFailure)
        assertEquals(listOf("SIEVE"), repository.search(SearchSpec("SIEVE", emptyList(), 10)).map { it.headword })

        // A LANG record is laid out as in an incremental file; CREATED and MODIFIED make the new set.
        import.import(":::UA6:::\n0\n0\n1\n2\nSCREEN\nA MESH FRAME\n1\n20\nKITE\nA FLYING TOY\n1\n21\nOWL\nA NIGHT BIRD\n").getOrThrow()
        // Only KITE and OWL come back among the ten latest entries, so the full file replaced the
        // earlier rows rather than adding to them.
        assertEquals(listOf("KITE", "OWL"), repository.recent(10).map { it.headword })
    }
}
