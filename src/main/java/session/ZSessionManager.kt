package session

/**
 * The session manager under the name some callers use.
 */
typealias ZSessionManager = SessionManager
