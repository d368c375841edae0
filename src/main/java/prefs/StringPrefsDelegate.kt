package prefs

/** Reads and writes string preferences. */
class StringPrefsDelegate
