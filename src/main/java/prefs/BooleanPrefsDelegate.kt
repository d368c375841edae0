package prefs

/** Reads and writes boolean preferences. */
class BooleanPrefsDelegate
