package app.config2

/** The core graph's settings provider; nothing in the app calls a member of it yet. */
class SettingsProvider
