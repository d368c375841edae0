package state

import com.lanvonex.zsessionmanager.model.ZSessionInfo

/**
 * What the session manager holds: no session yet, or a loaded one.
 */
sealed class SessionState {
    object NoSession : SessionState()

    class Loaded(val sessionInfo: ZSessionInfo) : SessionState()
}
