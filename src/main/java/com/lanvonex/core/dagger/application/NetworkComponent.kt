package com.lanvonex.core.dagger.application

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import okhttp3.OkHttpClient

/**
 * The graph of the network stack, built by AppInjection.
 */
interface NetworkComponent {
    val okHttpClient: OkHttpClient
    val cookieJar: PersistentCookieJar
}
