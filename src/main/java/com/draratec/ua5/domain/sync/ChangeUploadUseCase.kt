/*
 * Turns the uploader's answer into a message: thanks when changes were sent, and a no-changes note
 * otherwise. Failures pass through unchanged.
 */
package com.draratec.ua5.domain.sync

class ChangeUploadUseCase(
    private val uploader: ChangeUploader,
) {
    suspend fun upload(): Result<String> = uploader.uploadChanges()
        .fold(
            onSuccess = { uploaded ->
                Result.success(
                    if (uploaded) "Hvala za poslane spremembe!" else "Ni še sprememb za pošiljanje.",
                )
            },
            onFailure = { throwable -> Result.failure(throwable) },
        )
}
