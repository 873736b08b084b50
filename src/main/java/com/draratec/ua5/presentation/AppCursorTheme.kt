package com.draratec.ua5.presentation

/**
 * Cursor/accent color selected by the user.
 *
 * AUTO (also accepted as DEFAULT) means the default color. Other accepted
 * values are either named colors or #RRGGBB hex values.
 */
sealed class AppCursorTheme(val storageValue: String) {
    data object AUTO : AppCursorTheme("AUTO") {
        override fun toString(): String = "AUTO"
    }
    /**
     * An invalid hex falls back to "AUTO" as its storage value while still being a Custom
     * instance, so equality compares the raw hex, not the stored value.
     */
    data class Custom(val hex: String) : AppCursorTheme(normalizeHex(hex) ?: AUTO.storageValue)

    companion object {
        const val preferenceKey: String = "cursor-theme"

        /**
         * Only uppercase digits are matched, so input must be uppercased first; three-digit and
         * alpha forms are rejected.
         */
        private val hexColorRegex = Regex("^#[0-9A-F]{6}$")

        private val namedColors: Map<String, String> = mapOf(
            "PURPLE" to "#8C58D8",
            "YELLOW" to "#F9A825",
            "BLUE" to "#1976D2",
            "GREEN" to "#388E3C",
            "RED" to "#D32F2F",
            "ORANGE" to "#F57C00",
            "PINK" to "#C2185B",
            "GRAY" to "#546E7A",
            "DARK" to "#6A1B9A",
            "WHITE" to "#FFFFFF",
            "BLACK" to "#000000"
        )

        fun parse(value: String?): AppCursorTheme? {
            // Null, empty or whitespace-only input returns null rather than AUTO; callers pick
            // their own fallback.
            val normalized = value?.trim()?.uppercase()?.takeIf { it.isNotEmpty() } ?: return null
            if (normalized == AUTO.storageValue || normalized == "DEFAULT") return AUTO

            // Named colors resolve to their hex first, so "RED" is stored as "#D32F2F" and reading
            // it back yields an equal Custom.
            val color = namedColors[normalized] ?: normalizeHex(normalized)
            return color?.let(::Custom)
        }

        /**
         * Unparseable or missing stored values never fail; they become AUTO.
         */
        fun fromStoredValue(value: String?): AppCursorTheme = parse(value) ?: AUTO

        fun namedColorNames(): String = namedColors.keys.joinToString(", ")

        /**
         * Trims and uppercases the input; returns it only if it is a #RRGGBB hex value.
         */
        fun normalizeHex(value: String?): String? {
            val normalized = value?.trim()?.uppercase() ?: return null
            return normalized.takeIf { hexColorRegex.matches(it) }
        }
    }
}
