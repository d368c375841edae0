package com.lanvonex.core.dagger.application

import okhttp3.OkHttpClient

/**
 * The graph of the network stack, built by AppInjection.
 */
interface NetworkComponent {
    val okHttpClient: OkHttpClient
}
