package app.events

/** The core graph's event provider; nothing in the app calls a member of it yet. */
class EventProvider
