package session

/** This run of the app. */
class AppSession
