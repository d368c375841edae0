/*
 * Fetches a page response by id through ZapiInterface. It passes the current session id, or null
 * when the session manager has no session info.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.service.response.PageResponse
import com.lanvonex.core.service.retrofit.ZapiInterface
import session.SessionManager
import xl.w_2

class PageZapiDataSource(
    private val zapiInterface: ZapiInterface,
    private val zSessionManager: SessionManager
) {

    fun fetchPage(pageId: String): w_2<PageResponse> {
        val session = zSessionManager.sessionInfo
        return zapiInterface.getPage(session?.sessionId, pageId)
    }
}
