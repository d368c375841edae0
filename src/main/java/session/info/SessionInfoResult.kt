/*
 * Outcome of SessionInfoParser.parse; Failure's message is not kept as a property.
 */
package session.info

import com.lanvonex.zsessionmanager.model.ZSessionInfo

sealed class SessionInfoResult {
    class Failure(message: String) : SessionInfoResult()
    class Success(val sessionInfo: ZSessionInfo) : SessionInfoResult()
}
