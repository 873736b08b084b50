/*
 * Sends pending changes and answers whether any were sent.
 */
package com.draratec.ua5.domain.sync

interface ChangeUploader {
    suspend fun uploadChanges(): Result<Boolean>
}
