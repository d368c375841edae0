package com.lanvonex.core.service.retrofit

import com.lanvonex.zsessionmanager.model.ZSessionInfo
import io.reactivex.Single
import session.SessionManager

/**
 * The ZAPI calls of the login flow, each keeping the session manager's session up to date.
 */
class ZapiClient(
    private val sessionService: ZapiSessionService,
    private val sessionManager: SessionManager
) {

    fun login(token: String): Single<ZSessionInfo> =
        sessionService.tokenLogin(token)
            .doOnSuccess { sessionManager.updateSession(it) }

    /**
     * Makes sure there is a session to log in to, creating one if there is none yet.
     */
    fun prepareLogin(): Single<ZSessionInfo> =
        sessionManager.getCurrentSession()?.let { Single.just(it) } ?: renewSession()

    /**
     * Replaces the session with a new one from the backend, for the same region and device.
     */
    fun renewSession(): Single<ZSessionInfo> =
        sessionService.hello(sessionManager.getRegion(), sessionManager.getDeviceId())
            .doOnSuccess { sessionManager.updateSession(it) }
}
