/*
 * Ties each language to a code and a database file name; fromSystemLanguage picks one from a
 * system language code.
 */
package com.draratec.ua5.presentation

enum class AppLanguage(val code: String, val databaseFileName: String) {
    SLOVENIAN(code = "sl", databaseFileName = "database.db"),
    ENGLISH(code = "en", databaseFileName = "database-en.db");

    companion object {
        /**
         * Only "sl" in any letter case yields SLOVENIAN; null, empty or any other code yields
         * ENGLISH.
         */
        fun fromSystemLanguage(languageCode: String?): AppLanguage = when {
            languageCode.equals(SLOVENIAN.code, ignoreCase = true) -> SLOVENIAN
            else -> ENGLISH
        }
    }
}
