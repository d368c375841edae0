package app.lists

/** The core graph's list provider; nothing in the app calls a member of it yet. */
class ListProvider
