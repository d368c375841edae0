package com.lanvonex.core.service.retrofit

import com.lanvonex.network_util.response.ZapiSuccessResponse
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import io.reactivex.Single
import po.c_2
import po.e_2
import po.f_2
import po.o_2

/**
 * The ZAPI session endpoints: creating the session, reading it, logging in to it, and asking for a
 * password reset.
 */
interface ZapiSessionService {
    /**
     * Creates a new session for the device in the given region.
     */
    @e_2
    @o_2("zapi/v3/session/hello")
    fun hello(
        @c_2("region")
        region: String,
        @c_2("uuid")
        deviceId: String
    ): Single<ZSessionInfo>

    @f_2("zapi/v3/session")
    fun session(): Single<ZSessionInfo>

    @e_2
    @o_2("zapi/v3/account/login")
    fun login(
        @c_2("email")
        email: String,
        @c_2("password")
        password: String
    ): Single<ZSessionInfo>

    @e_2
    @o_2("zapi/v3/account/token_login")
    fun tokenLogin(
        @c_2("token")
        token: String
    ): Single<ZSessionInfo>

    @e_2
    @o_2("zapi/v3/account/sso_login")
    fun ssoLogin(
        @c_2("provider")
        provider: String,
        @c_2("recaptcha")
        hasRecaptcha: Boolean
    ): Single<ZSessionInfo>

    /**
     * Logs in with the token that a single sign-on provider handed out.
     */
    @e_2
    @o_2("zapi/v3/account/sso_login")
    fun ssoTokenLogin(
        @c_2("provider")
        provider: String,
        @c_2("token")
        token: String
    ): Single<ZSessionInfo>

    /**
     * Ends the session on the backend: its cookie no longer stands for anyone.
     */
    @o_2("zapi/v3/account/logout")
    fun logout(): Single<ZapiSuccessResponse>

    /**
     * Asks the backend to send a password reset e-mail to the address.
     */
    @e_2
    @o_2("zapi/v3/account/forgot_password")
    fun resetPassword(
        @c_2("email")
        email: String
    ): Single<ZapiSuccessResponse>
}
