/*
 * Normalizes a headword and description, then returns either the first failed rule's reason or
 * both cleaned, uppercased values.
 */
package com.draratec.ua5.domain.model

object EntryValidator {
    fun validate(
        headword: String,
        description: String,
    ): EntryValidationResult {
        // Strips all whitespace and quote characters anywhere, so " a'b " becomes "AB" before the
        // checks.
        val normalizedHeadword =
            headword
                .replace(Regex("[\\r\\n\\s'\"]"), "")
                .uppercase()
        if (normalizedHeadword.isEmpty()) {
            return EntryValidationResult.Invalid("Headword is required")
        }
        if ('.' in normalizedHeadword) {
            return EntryValidationResult.Invalid("Headword cannot contain a dot")
        }

        // Only line breaks are removed inside; spaces are just trimmed at the ends, e.g. " a b "
        // gives "A B".
        val normalizedDescription =
            description
                .replace(Regex("[\\r\\n]"), "")
                .trim()
                .uppercase()
        if (normalizedDescription.isEmpty()) {
            return EntryValidationResult.Invalid("Description is required")
        }

        return EntryValidationResult.Valid(normalizedHeadword, normalizedDescription)
    }
}
