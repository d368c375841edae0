/*
 * Exposes the session part of the graph to its users: the session manager, string and settings
 * access, network state, the ZAPI Retrofit and its two service clients, the ZAPI URL provider, and
 * the presenters for SSO login and for a forgotten password.
 */
package com.lanvonex.core.dagger.application

import com.lanvonex.core.service.retrofit.ApiClient
import com.lanvonex.core.service.retrofit.ZapiSessionService
import ads.ui.NetworkState
import ads.ui.StringResolver
import ads.ui.ZapiUrlProvider
import app.config2.AppSettings
import com.lanvonex.core.component.login.ForgotPasswordPresenter
import com.lanvonex.core.component.login.SsoLoginPresenter
import retrofit2.Retrofit
import session.SessionManager

/**
 * The graph of the session and logging in, built by AppInjection.
 */
interface SessionComponent {
    val sessionManager: SessionManager
    val stringResolver: StringResolver
    val appSettings: AppSettings
    val networkState: NetworkState
    val zapiInterface: ApiClient
    val zapiSessionService: ZapiSessionService
    val retrofit: Retrofit
    val zapiUrlProvider: ZapiUrlProvider

    fun ssoLoginPresenter(): SsoLoginPresenter

    fun forgotPasswordPresenter(): ForgotPasswordPresenter
}
