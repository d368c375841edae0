/*
 * Fetches channel details for a channel id from the API, using the current session id as the
 * token.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.service.response.ChannelDetailsResponseV4
import com.lanvonex.core.service.retrofit.ZapiInterface
import session.SessionManager
import xl.w_2

class ChannelDetailsRepository(
    private val zSessionManager: SessionManager,
    private val zapiInterface: ZapiInterface
) {

    fun getChannelDetails(cid: String): w_2<ChannelDetailsResponseV4> {
        val sessionInfo = zSessionManager.sessionInfo
        val sessionToken = sessionInfo?.sessionId ?: ""

        // A missing session or a blank id skips the call and passes a "No session" Throwable to
        // w_2.n instead.
        return if (sessionToken.isNotBlank()) {
            zapiInterface.getChannelDetails(sessionToken, cid)
        } else {
            w_2.n(Throwable("No session"))
        }
    }
}
