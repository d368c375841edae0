package app.board

/** The core graph's board provider; nothing in the app calls a member of it yet. */
class BoardProvider
