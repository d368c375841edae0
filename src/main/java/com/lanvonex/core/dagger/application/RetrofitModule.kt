package com.lanvonex.core.dagger.application

import ads.ui.ZapiUrlProvider
import android.content.Context
import api.WatchService
import com.lanvonex.core.service.retrofit.ZapiInterface
import http.HttpService
import http.RequestInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.r_2
import session.FeatureFlag
import session.SessionManager
import xl.ShortNameCallAdapterFactory
import zapi.ZapiBaseUrl

/**
 * The session manager and the ZAPI's Retrofit on the ZAPI address (the base URL setting first, see
 * ZapiUrlProvider), and the ZAPI's Retrofit services, each created on that Retrofit.
 */
class RetrofitModule {

    fun createZapiInterface(retrofit: r_2): ZapiInterface = retrofit.create(ZapiInterface::class.java)

    fun createWatchService(retrofit: r_2): WatchService = retrofit.create(WatchService::class.java)

    fun provideRequestInterceptor(zapiUrlProvider: ZapiUrlProvider): RequestInterceptor =
        RequestInterceptor(zapiUrlProvider.defaultZapiUrl.toString())

    fun provideSessionManager(
        context: Context,
        featureFlag: FeatureFlag,
        zapiBaseUrl: ZapiBaseUrl,
        okHttpClient: OkHttpClient
    ): SessionManager = SessionManager.create(context, featureFlag, zapiBaseUrl, okHttpClient)

    /** Gson bodies; calls answer as RxJava 2 types under their own or their short names. */
    fun createHttpService(okHttpClient: OkHttpClient, zapiUrlProvider: ZapiUrlProvider): HttpService =
        HttpService(
            Retrofit.Builder().baseUrl(zapiUrlProvider.defaultZapiUrl.toString()).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ShortNameCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        )
}
