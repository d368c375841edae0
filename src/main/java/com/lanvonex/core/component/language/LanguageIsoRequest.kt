package com.lanvonex.core.component.language

/** Asks for the display name of a language by its ISO 639 code (null when the track names none). */
data class LanguageIsoRequest(val languageIso: String?)
