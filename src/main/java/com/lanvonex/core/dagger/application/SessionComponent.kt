package com.lanvonex.core.dagger.application

import com.lanvonex.core.service.retrofit.ZapiInterface
import ads.ui.NetworkState
import ads.ui.StringResolver
import app.config2.AppSettings
import com.lanvonex.core.component.login.ForgotPasswordPresenter
import com.lanvonex.core.component.login.SsoLoginPresenter
import session.SessionManager

/**
 * The graph of the session and logging in, built by AppInjection.
 */
interface SessionComponent {
    val sessionManager: SessionManager
    val stringResolver: StringResolver
    val appSettings: AppSettings
    val networkState: NetworkState
    val zapiInterface: ZapiInterface

    fun ssoLoginPresenter(): SsoLoginPresenter

    fun forgotPasswordPresenter(): ForgotPasswordPresenter
}
