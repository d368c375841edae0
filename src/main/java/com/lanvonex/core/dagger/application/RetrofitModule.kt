package com.lanvonex.core.dagger.application

import api.WatchService
import com.lanvonex.core.service.retrofit.ZapiInterface
import retrofit2.r_2

/**
 * The ZAPI's Retrofit services, each created on the session's Retrofit (its base URL is the ZAPI
 * address setting's).
 */
class RetrofitModule {

    fun createZapiInterface(retrofit: r_2): ZapiInterface = retrofit.create(ZapiInterface::class.java)

    fun createWatchService(retrofit: r_2): WatchService = retrofit.create(WatchService::class.java)
}
