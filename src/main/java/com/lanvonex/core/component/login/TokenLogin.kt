package com.lanvonex.core.component.login

import com.lanvonex.core.service.retrofit.ZapiClient
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import ui.ZapiExceptionFactory
import xl.Single
import xl.SingleSource

class TokenLogin(
    private val zapiClient: ZapiClient,
    private val zapiExceptionFactory: ZapiExceptionFactory
) {

    /*
    Logs in with the given token. On error code 3 the session is renewed and the login is retried.
    With isOnBoarding set, prepareLogin runs before the login.
     */
    fun loginWithToken(token: String, isOnBoarding: Boolean): Single<ZSessionInfo> {
        val loginSingle = zapiClient.login(token).y { loginError -> handleLoginError(token, isOnBoarding, loginError) }

        if (isOnBoarding) {
            return zapiClient
                .prepareLogin()
                .p { loginSingle }
        }
        return loginSingle
    }

    /**
     * Only error code 3 is recovered by renewing the session and logging in again. Every other
     * code rethrows the original throwable, not the converted error.
     */
    private fun handleLoginError(token: String, isOnBoarding: Boolean, loginError: Throwable): SingleSource<ZSessionInfo> {
        val error = zapiExceptionFactory.create(loginError)
        when (error.errorCode) {
            // renew the session, then log in again
            3 -> {
                return zapiClient.renewSession()
                    .p {
                        retryLogin(token, isOnBoarding)
                    }
            }
            else -> throw loginError
        }
    }

    /**
     * A retry goes through loginWithToken again, so an onboarding retry runs prepareLogin again,
     * and another code 3 renews again. This code sets no cap on the repeats.
     */
    private fun retryLogin(token: String, isOnBoarding: Boolean): SingleSource<ZSessionInfo> {
        return loginWithToken(token, isOnBoarding)
    }
}
