/*
 * Models the colour theme as nine preset objects plus a custom hex colour, each identified by a
 * storage string. Stored or typed text goes through parse, which trims and upper-cases it, maps
 * the DEFAULT alias to PURPLE, then tries presets before hex. fromStoredValue falls back to PURPLE
 * whenever parse gives null, so blank or unknown input never fails.
 */
package com.draratec.ua5.presentation

sealed class AppColorTheme(
    val storageValue: String,
) {

    val label: String
        get() = storageValue

    object PURPLE : AppColorTheme("PURPLE")

    object YELLOW : AppColorTheme("YELLOW")

    object BLUE : AppColorTheme("BLUE")

    object GREEN : AppColorTheme("GREEN")

    object RED : AppColorTheme("RED")

    object ORANGE : AppColorTheme("ORANGE")

    object PINK : AppColorTheme("PINK")

    object GRAY : AppColorTheme("GRAY")

    object DARK : AppColorTheme("DARK")

    /**
     * The raw hex is kept as given, while storageValue holds its normalized form, or PURPLE's
     * value when it is not # plus six hex digits.
     */
    data class Custom(
        val hex: String,
    ) : AppColorTheme(normalizeHex(hex) ?: PURPLE.storageValue)

    companion object {
        const val preferenceKey = "color-theme"

        private val presets: List<AppColorTheme> by lazy { listOf(PURPLE, YELLOW, BLUE, GREEN, RED, ORANGE, PINK, GRAY, DARK) }

        fun fromStoredValue(value: String?): AppColorTheme = parse(value) ?: PURPLE

        fun parse(value: String?): AppColorTheme? {
            val normalized = value?.trim()?.uppercase().orEmpty()
            if (normalized.isEmpty()) {
                return null
            }
            if (normalized == DEFAULT_ALIAS) {
                return PURPLE
            }

            // For example, " #ff00aa " becomes "#FF00AA", matches no preset and yields
            // Custom("#FF00AA"); "teal" matches neither and gives null.
            return presetsByValue[normalized] ?: normalizeHex(normalized)?.let(::Custom)
        }

        fun normalizeHex(value: String?): String? {
            val normalized = value?.trim()?.uppercase().orEmpty()
            return if (hexColorRegex.matches(normalized)) normalized else null
        }

        /**
         * Lists the accepted names, DEFAULT first, separated by commas.
         */
        fun presetNames(): String =
            (listOf(DEFAULT_ALIAS) + presets.map { it.storageValue }).joinToString(", ")

        /**
         * Built on first use, like presets: a preset object touched first initializes this class
         * while that object is still unset.
         */
        private val presetsByValue by lazy { presets.associateBy(AppColorTheme::storageValue) }
        private val hexColorRegex = Regex("^#[0-9A-F]{6}$")
        private const val DEFAULT_ALIAS = "DEFAULT"
    }
}
