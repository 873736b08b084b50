/*
 * Validates and applies three dictionary mutations (add, description update, delete) through
 * DictionaryRepository, then appends a matching ChangeLogEntry. Each method writes the database
 * first and the log second. Invalid input, missing entries and writes reporting no success come
 * back as Result.failure. When the log append fails, add deletes the new row and updateDescription
 * writes the old description back. delete has no undo step and only marks the failure as deleted
 * but unlogged.
 */
package com.draratec.ua5.domain.model

import com.draratec.ua5.data.ChangeLogEntry
import com.draratec.ua5.data.ChangeLogRepository
import com.draratec.ua5.data.DictionaryRepository

/**
 * Applies dictionary mutations and records each one in the change log. If the log
 * cannot be written, inserts and updates are rolled back in the database.
 */
class EntryMutationUseCase(
    private val repository: DictionaryRepository,
    private val changeLog: ChangeLogRepository,
) {

    /**
     * Validation runs before any write, so invalid input never reaches the repository. The stored
     * values come from the Valid result, not the raw arguments.
     */
    suspend fun add(headword: String, description: String): Result<DictionaryEntry> {
        val validated = EntryValidator.validate(headword, description)
        if (validated is EntryValidationResult.Invalid) {
            return Result.failure(IllegalArgumentException(validated.reason))
        }
        val valid = validated as EntryValidationResult.Valid
        val entry = repository.insert(valid.headword, valid.description)
            ?: return Result.failure(IllegalStateException("Vnosa ni mogoče dodati."))
        val logResult = changeLog.append(
            ChangeLogEntry.Insert(
                headword = entry.headword,
                description = entry.description.orEmpty(),
            ),
        )
        return if (logResult.isSuccess) {
            Result.success(entry)
        } else {
            // runCatching keeps a throwing delete from replacing the log error as the returned
            // cause.
            val rollbackResult = runCatching { repository.delete(entry.id) }
            val cause = logResult.exceptionOrNull() ?: IllegalStateException("Dnevnika ni mogoče zapisati.")
            // The undo counts as failed when it throws or returns anything but true.
            if (rollbackResult.isFailure || rollbackResult.getOrNull() != true) {
                cause.addSuppressed(IllegalStateException("Vrnitev zapisa v bazi ni uspela."))
            }
            Result.failure(cause)
        }
    }

    suspend fun updateDescription(id: Long, description: String): Result<DictionaryEntry> {
        val existing = repository.findById(id) ?: return Result.failure(NoSuchElementException("Vnos ne obstaja."))
        // Validation reuses the stored headword, so only the description can change here.
        val validated = EntryValidator.validate(existing.headword, description)
        if (validated is EntryValidationResult.Invalid) {
            return Result.failure(IllegalArgumentException(validated.reason))
        }
        val valid = validated as EntryValidationResult.Valid
        val oldDescription = existing.description.orEmpty()
        // The comparison uses orEmpty, so a stored null and a validated empty description count as
        // equal. Example: stored null with new "" returns existing, with no write and no log
        // entry.
        if (valid.description == oldDescription) {
            return Result.success(existing)
        }

        val updated = repository.updateDescription(id, valid.description)
        if (!updated) {
            return Result.failure(IllegalStateException("Vnosa ni mogoče posodobiti."))
        }
        val logResult = changeLog.append(
            ChangeLogEntry.Update(
                headword = existing.headword,
                oldDescription = oldDescription,
                newDescription = valid.description,
            ),
        )
        return if (logResult.isSuccess) {
            // The result is a local copy with the new description; the entry is not read again
            // from the repository.
            Result.success(existing.copy(description = valid.description))
        } else {
            // Writing the stored description back, NULL included, undoes the update; a false
            // result or an exception is attached to the log failure as a suppressed exception.
            val rollbackResult = runCatching { repository.updateDescription(id, existing.description) }
            val cause = logResult.exceptionOrNull() ?: IllegalStateException("Dnevnika ni mogoče zapisati.")
            if (rollbackResult.isFailure || rollbackResult.getOrNull() != true) {
                cause.addSuppressed(IllegalStateException("Vrnitev spremembe v bazi ni uspela."))
            }
            Result.failure(cause)
        }
    }

    suspend fun delete(id: Long): Result<DictionaryEntry> {
        val existing = repository.findById(id)
            ?: return Result.failure(NoSuchElementException("Vnos ne obstaja."))
        // The row is deleted before logging. The log failure branch below does not recreate it.
        val deleted = repository.delete(id)
        if (!deleted) {
            return Result.failure(IllegalStateException("Vnosa ni mogoče izbrisati."))
        }
        val logResult = changeLog.append(
            ChangeLogEntry.Delete(
                headword = existing.headword,
                description = existing.description.orEmpty(),
            ),
        )
        // The suppressed note marks that the database change stands even though the log write
        // failed.
        if (logResult.isFailure) {
            val cause = logResult.exceptionOrNull() ?: IllegalStateException("Dnevnika ni mogoče zapisati.")
            cause.addSuppressed(
                IllegalStateException(
                    "Vnos je bil izbrisan, vendar sprememba ni zapisana v dnevnik.",
                ),
            )
            return Result.failure(cause)
        }
        return Result.success(existing)
    }
}
