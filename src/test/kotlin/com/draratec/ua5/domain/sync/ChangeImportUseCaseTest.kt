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
    fun `import reports progress by lines read and fails on a truncated or malformed file`(@TempDir dir: File) = runBlocking {
        val database = File(dir, "database-en.db")
        javaClass.classLoader.getResourceAsStream("database-en.db")!!.use { input -> database.outputStream().use(input::copyTo) }
        val repository = SqliteDictionaryRepository(SerializedSqliteConnection(database.path))
        val import = ChangeImportUseCase(repository)
        val progress = mutableListOf<Int>()
        val increment = File("stubs/updates/zadnjaverzija6en.increment").readText()
        assertEquals(19, import.import(increment) { progress += it.percent }.getOrThrow())
        // DELETED reports nothing; META, LANG, CREATED and MODIFIED each report the lines read.
        assertEquals(listOf(35, 55, 75, 95), progress)
        assertEquals("A MESH FRAME OR A COARSE SIEVE", repository.findById(2)?.description)

        assertTrue(import.import(":::UA6:::\n1\n").isFailure)
        assertTrue(import.import(":::UA6:::\n1\nSIEVE\n0\n0\n0\n0\n").isFailure)
        assertEquals(listOf("SIEVE"), repository.search(SearchSpec("SIEVE", emptyList(), 10)).map { it.headword })
    }
}
