/*
 * Applies one update text to the dictionary repository on Dispatchers.Default and turns any thrown
 * error into a failed Result. After the signature line come five sections in fixed order: DELETED,
 * META, LANG, CREATED and MODIFIED. Each is a count line followed by that many records, one value
 * per line. All sections read through one shared cursor, so a record with the wrong number of
 * values shifts every later read.
 */
package com.draratec.ua5.domain.sync

import com.draratec.ua5.data.DictionaryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeImportUseCase(
    private val repository: DictionaryRepository,
) {
    suspend fun import(
        text: String,
        onProgress: (UpdateProgress) -> Unit = {},
    ): Result<Int> = withContext(Dispatchers.Default) {
        runCatching {
            val lines = text.lineSequence().toList()
            val incremental = lines.firstOrNull().isIncrementalUpdateSignature()
            // Starts past the signature line, and each nextValue(index++) moves this cursor
            // forward.
            var index = 1
            val updateEntries = fun(section: String, applyRecord: List<String>.() -> Unit) {
                // A non-numeric count throws and fails the whole import.
                val total = lines.nextValue(index++).toInt()
                repeat(total) { lines.applyRecord() }
                if (section != "DELETED") {
                    // Reports the cursor against all lines, so 30 of 120 is 25 percent.
                    onProgress(UpdateProgress(index, lines.size))
                }
            }
            updateEntries("DELETED") {
                val id = nextValue(index++)
                // Incremental records carry the headword after the id, which is skipped.
                if (incremental) nextValue(index++)
                repository.removeEntry(id)
            }
            updateEntries("META") {
                repository.changeDescription(nextValue(index++), nextValue(index++))
            }
            updateEntries("LANG") {
                repository.updateEntry(nextValue(index++), nextValue(index++), nextValue(index++))
            }
            repository.removeDuplicates()

            // The full path wipes all entries before CREATED, so the CREATED and MODIFIED
            // records make the rebuilt set.
            if (!incremental) repository.deleteAll()
            updateEntries("CREATED") {
                repository.add(nextValue(index++), nextValue(index++), nextValue(index++))
            }
            updateEntries("MODIFIED") {
                repository.forceUpdate(nextValue(index++), nextValue(index++), nextValue(index++))
            }
            // Counts every line after the signature, count lines included, not only records.
            lines.size - 1
        }
    }

    /**
     * Reading past the last line fails the import.
     */
    private fun List<String>.nextValue(index: Int): String =
        getOrNull(index) ?: error("Nepopoln zapis posodobitve.")
}
