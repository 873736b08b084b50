package com.draratec.ua5.domain.sync

import com.draratec.ua5.data.SettingsRepository

/**
 * Resets the stored update state, so previously delivered content counts as new again.
 *
 * Removes every settings key ending with one of the three known update-state
 * suffixes, whatever its prefix.
 *
 * Optionally also clears the update content cache, if provided.
 */
class UpdateStateResetter(
    private val settings: SettingsRepository,
    private val contentCache: UpdateContentCache? = null,
) {
    /**
     * Any exception from the settings or the cache comes back as a failed Result instead of being
     * thrown.
     */
    suspend fun reset(): Result<Unit> =
        runCatching {
            // Keys removed before a failure stay removed; nothing is restored.
            settings.keys()
                .filter(::isUpdateStateKey)
                .forEach { settings.remove(it) }
            // Runs only after every matching key is gone, and is skipped when no cache was given.
            contentCache?.clear()
        }

    private fun isUpdateStateKey(key: String): Boolean =
        key.endsWith(".zadnjaposodobitev") ||
            key.endsWith(".prejeta-vsebina") ||
            key.endsWith(".v-teku")
}
