package app.info

/** The core graph's info provider; nothing in the app calls a member of it yet. */
class InfoProvider
