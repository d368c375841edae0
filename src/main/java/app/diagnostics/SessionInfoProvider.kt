/*
 * Wraps the current session's user id in a UserInfo record, using an empty string when there is no
 * session.
 */
package app.diagnostics

import session.SessionManager
import uf.TrackingEventData

class SessionInfoProvider(private val zSessionManager: SessionManager) {

    fun buildSessionInfo(): TrackingEventData.UserInfo {
        val sessionInfo = zSessionManager.sessionInfo
        val userId = sessionInfo?.userId ?: ""
        return TrackingEventData.UserInfo(userId)
    }
}
