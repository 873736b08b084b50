package com.draratec.ua5.domain.sync

import com.draratec.ua5.data.DictionaryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeImportUseCase(
    private val repository: DictionaryRepository,
) {
    /**
     * Returns the line count minus the header line; the first malformed or missing value fails the
     * whole Result.
     */
    suspend fun `import`(
        text: String,
        onProgress: (UpdateProgress) -> Unit = {},
    ): Result<Int> = withContext(Dispatchers.Default) {
        runCatching {
            // Line 0 holds the signature; sections are read from index 1 in a fixed order:
            // DELETED, META, LANG, then CREATED and MODIFIED.
            val lines = text.lineSequence().toList()
            val incremental = lines.firstOrNull().isIncrementalUpdateSignature()
            var index = 1
            // Each section starts with a count line followed by that many records, all read
            // through the shared index.
            val updateEntries = fun(section: String, getModification: List<String>.() -> Unit) {
                val total = lines.nextValue(index++).toInt()
                repeat(total) { lines.getModification() }
                if (section != "DELETED") {
                    // Progress counts lines consumed, so 50 of 200 lines reads as 25 percent.
                    onProgress(UpdateProgress(index, lines.size))
                }
            }
            updateEntries("DELETED") {
                val word = nextValue(index++)
                // Incremental records carry an extra field after the word, which is skipped.
                if (incremental) nextValue(index++)
                repository.removeWordWithoutLearningState(word)
            }
            updateEntries("META") {
                repository.changeTranslation(nextValue(index++), nextValue(index++))
            }
            updateEntries("LANG") {
                if (incremental) {
                    repository.updateLanguages(nextValue(index++), nextValue(index++), nextValue(index++));
                } else {
                    val oldLang = nextValue(index++);
                    val newLang = nextValue(index++);
                    // In full updates the first two values are the old and new language, and the
                    // third comes last in the call.
                    repository.updateLanguages(oldLang, newLang, lines.nextValue(index++));
                }
            }
            repository.clearLearned()

            if (incremental) {
                updateEntries("CREATED") {
                    repository.add(nextValue(index++), nextValue(index++), nextValue(index++))
                }
                updateEntries("MODIFIED") {
                    repository.forceUpdate(nextValue(index++), nextValue(index++), nextValue(index++))
                }
            } else {
                // The full path wipes all entries before CREATED, so the CREATED and MODIFIED
                // records make the rebuilt set.
                repository.removeAll()
                updateEntries("CREATED") {
                    repository.add(lines.nextValue(index++), nextValue(index++), nextValue(index++))
                }
                updateEntries("MODIFIED") {
                    val word = nextValue(index++)
                    val lang1 = nextValue(index++);
                    val lang2 = nextValue(index++);
                    repository.forceAdd(lang1, lang2, word)
                }
            }
            lines.size - 1
        }
    }

    /**
     * Any index past the end throws, so a truncated file fails instead of importing partially.
     */
    private fun List<String>.nextValue(index: Int): String =
        getOrNull(index) ?: error("Nepopoln zapis posodobitve.")
}
