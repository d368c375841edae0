package com.lanvonex.core.component.language

/** The language helper as the app graph exposes it (ApplicationComponent.languageHelper()); no caller reads a member yet. */
interface LanguageHelper
