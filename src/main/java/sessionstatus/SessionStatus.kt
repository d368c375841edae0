package sessionstatus

import com.lanvonex.zsessionmanager.model.ZSessionInfo

/**
 * Whether the app holds an active session, and which one.
 */
sealed class SessionStatus {
    class Active(val sessionInfo: ZSessionInfo) : SessionStatus()

    object Inactive : SessionStatus()
}
