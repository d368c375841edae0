package app.progress

/** The core graph's progress provider; nothing in the app calls a member of it yet. */
class ProgressProvider
