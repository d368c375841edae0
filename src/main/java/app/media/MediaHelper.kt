package app.media

/** The core graph's media helper; nothing in the app calls a member of it yet. */
class MediaHelper
