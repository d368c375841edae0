/*
 * Builds an AdTracker by filling the shared TeldaBexServiceLocator. The caller's actions configure
 * a config builder, and that builder's params action configures the params builder. Entries for
 * the driver, config, params and, only with interceptors, an OkHttp engine are added before init()
 * and AdTrackerProvider.provide() run.
 */
package com.lanvonex.ztracker.elvavia.ad

import android.content.Context
import app.teldabex.TeldaBexDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerParams.ParamsBuilder
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.config
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.Interceptor
import elvavia.ad.di.TeldaBexServiceLocator

object AdTrackerModule {

    inline fun <reified I : Interceptor> create(
        context: Context,
        noinline configBuilderActions: (TeldaBexTrackerConfigBuilder<I>.() -> Unit),
    ): AdTracker {
        // Caller actions run on a fresh builder, so any field they leave alone keeps its default;
        // for example, loopPeriodInMs stays 600000.
        val configBuilder = TeldaBexTrackerConfigBuilder.create<I>().apply(configBuilderActions)
        // This mutates the shared ParamsBuilder.default instance. Its action is read from the
        // config builder, so it takes effect only if set inside configBuilderActions.
        val paramsBuilder = ParamsBuilder.default.apply(configBuilder.paramsBuilderAction)
        with(TeldaBexServiceLocator.instance) {
            // Registered as a lambda, so the driver and the "ad_elvavia.db" file are created only
            // when something asks for SqlDriver.
            register(SqlDriver::class) {
                AndroidSqliteDriver(
                    TeldaBexDatabase.Schema,
                    context,
                    "ad_elvavia.db"
                )
            }
            register(TeldaBexTrackerConfig::class) { configBuilder.build() }
            register(TeldaBexTrackerParams::class) { paramsBuilder.build() }
            // With an empty interceptor list, this method adds no HttpClientEngineFactory entry.
            if(configBuilder.interceptors.isNotEmpty()){
                providers.put(
                    HttpClientEngineFactory::class,
                    lazy {
                        // The lazy block builds the engine factory on its first read, adding
                        // interceptors in list order.
                        OkHttp.config {
                            configBuilder.interceptors.forEach {
                                addInterceptor(it)
                            }
                        }
                    }
                )
            }
        }
        // Registration must finish before init() and provide(), since provide() reads these
        // entries from providers.
        TeldaBexServiceLocator.instance.init()
        return AdTrackerProvider.provide()
    }
}
