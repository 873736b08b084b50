/*
 * Suspending store of string settings under string keys, with key listing.
 */
package com.draratec.ua5.data

interface SettingsRepository {
    suspend fun read(key: String): String?

    suspend fun write(key: String, value: String)

    suspend fun remove(key: String)

    suspend fun keys(): Set<String>
}
