package com.lanvonex.core.component.language

import java.util.Locale

/**
 * Loads the display names of the languages that audio and subtitle tracks name by their ISO code,
 * in the device's language, once the player host starts.
 */
class LanguageNamesUseCase {
    /** ISO 639 code to display name; empty until [load] has run. */
    @Volatile
    var languageNames: Map<String, String> = emptyMap()
        private set

    suspend fun load() {
        languageNames = Locale.getAvailableLocales()
            .filter { it.language.isNotEmpty() }
            .associate { it.language to it.getDisplayLanguage(Locale.getDefault()) }
    }
}
