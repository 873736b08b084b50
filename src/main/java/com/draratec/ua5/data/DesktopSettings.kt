/*
 * Keeps settings as strings in the current user's Java Preferences node com/draratec/ua5.
 */
package com.draratec.ua5.data

import java.util.prefs.Preferences

class DesktopSettings : SettingsRepository {
    private val preferences = Preferences.userRoot().node("com/draratec/ua5")

    /**
     * Does the same lookup as read but can be called outside a coroutine; a missing key gives
     * null.
     */
    fun readNow(key: String): String? = preferences.get(key, null)
    override suspend fun read(key: String): String? = preferences.get(key, null)
    override suspend fun write(key: String, value: String) = preferences.put(key, value)
    override suspend fun remove(key: String) = preferences.remove(key)
    override suspend fun keys(): Set<String> = preferences.keys().toSet()
}
