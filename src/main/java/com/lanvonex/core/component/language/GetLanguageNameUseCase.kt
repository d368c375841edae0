package com.lanvonex.core.component.language

import java.util.Locale

/**
 * The display name of a track's language in the device's language: from the names that
 * [LanguageNamesUseCase] loaded, else from the ISO code's locale; null for no or an unknown code.
 */
class GetLanguageNameUseCase(private val languageNamesUseCase: LanguageNamesUseCase) {

    suspend fun execute(request: LanguageIsoRequest): String? {
        val iso = request.languageIso?.takeIf { it.isNotBlank() && it != UNDETERMINED } ?: return null
        val language = Locale.forLanguageTag(iso).language.ifEmpty { iso }
        languageNamesUseCase.languageNames[language]?.let { return it }
        return Locale(language).getDisplayLanguage(Locale.getDefault()).takeIf { it.isNotEmpty() && it != language }
    }

    private companion object {
        const val UNDETERMINED = "und"
    }
}
