package com.lanvonex.core.service.retrofit

import com.lanvonex.core.model.SsoProvider
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.network_util.response.ZapiSuccessResponse
import com.lanvonex.zsessionmanager.model.ZSessionInfo

/**
 * The ZAPI account calls of the login screens. Every answer arrives on the main thread.
 */
interface ApiService {

    fun interface SessionListener {
        fun onSession(sessionInfo: ZSessionInfo)
    }

    fun interface ErrorListener {
        fun onError(exception: ZapiException)
    }

    fun login(username: String, password: String, onSuccess: SessionListener, onError: ErrorListener)

    fun loginWithSso(provider: SsoProvider, token: String, callback: ZapiCallback<ZSessionInfo>)

    /**
     * Replaces the session with a new one; a failure is not reported.
     */
    fun renewSession(onSuccess: SessionListener)

    /**
     * Reads the current session again from the backend; a failure is not reported.
     */
    fun refreshSession()

    /** Fetches the session anew (as after a login in the shop page), storing it, then hands it on. */
    fun getSessionInfo(onSuccess: SessionListener)

    /** Fetches the session anew, storing it; the callback gets it or the error. */
    fun getSession(callback: ZapiCallback<ZSessionInfo>)

    fun resetPassword(email: String, callback: ZapiCallback<ZapiSuccessResponse>)
}
