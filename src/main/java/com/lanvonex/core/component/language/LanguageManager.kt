package com.lanvonex.core.component.language

/** The core graph's language manager; nothing that is built calls a member of it yet. */
class LanguageManager
