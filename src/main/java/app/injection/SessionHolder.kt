package app.injection

import session.SessionManager

/**
 * Holds the app's session manager, as DependencyFactory makes it; no caller uses a member of it
 * yet.
 */
class SessionHolder(private val dependency: SessionManager)
