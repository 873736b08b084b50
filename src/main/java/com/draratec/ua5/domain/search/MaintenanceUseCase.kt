/*
 * Runs a maintenance command and returns a user-facing message, with any exception turned into a
 * failed Result by runCatching.
 */
package com.draratec.ua5.domain.search

import com.draratec.ua5.data.DictionaryRepository

class MaintenanceUseCase(
    private val repository: DictionaryRepository,
    private val databaseMaintenance: DatabaseMaintenanceService? = null,
) {
    suspend fun execute(command: MaintenanceCommand): Result<String> =
        runCatching {
            // Any other command goes to the optional service; if it is absent, checkNotNull throws
            // the "not available" message, and a failed service Result is rethrown by getOrThrow.
            val message =
                when (command) {
                    MaintenanceCommand.REMOVE_DUPLICATES ->
                        "Odstranjenih dvojnikov: ${repository.removeDuplicates()}."
                    MaintenanceCommand.REMOVE_ALL -> "Baza je izpraznjena."
                    else -> checkNotNull(databaseMaintenance?.execute(command)?.getOrThrow()) {
                        "Ukaz ${command.name} še ni na voljo v tej različici."
                    }
                }
            // deleteAll runs only after the message is built; if it throws, the message is lost
            // and the Result fails.
            if (command == MaintenanceCommand.REMOVE_ALL) {
                repository.deleteAll()
            }
            message
        }
}
