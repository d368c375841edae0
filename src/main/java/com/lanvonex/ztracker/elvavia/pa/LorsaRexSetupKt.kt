/*
 * Sets the tracker up in a fixed order. It applies the caller's actions to a new config builder,
 * then runs the configured params lambda on the shared default params builder. Next it registers
 * factories for the database driver, config and params with the service locator, plus an OkHttp
 * engine when interceptors exist. Finally it calls init() and resolves the tracker, which reads
 * those providers, so every registration must come before resolveTracker.
 */
package com.lanvonex.ztracker.elvavia.pa

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerConfig.LorsaRexTrackerConfigBuilder
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder
import database.ZolagusDatabaseSource
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.config
import io.ktor.client.engine.okhttp.OkHttp
import na.c_2
import okhttp3.Interceptor
import lorsarex.di.LorsaRexServiceLocator

public fun <I> initialize(
    context: Context,
    configBuilderActions: LorsaRexTrackerConfigBuilder<I>.() -> Unit
): LorsaRexTracker where I : Interceptor {
    val configBuilder = LorsaRexTrackerConfigBuilder.newBuilder<I>()
        .apply(configBuilderActions)
    val paramsBuilder = LorsaRexTrackerParamsBuilder.defaultParams
    // Calls the builder's params lambda with defaultParams as receiver. With no params set,
    // defaultsAction copies defaultParams onto itself, leaving appId -1 and empty strings.
    configBuilder.params(paramsBuilder)
    LorsaRexServiceLocator.apply {
        register(c_2::class) {
            AndroidSqliteDriver(
                schema = ZolagusDatabaseSource.Schema,
                context = context,
                name = "pa_elvavia.db"
            )
        }
        // build() runs inside the factory, so it reads the builder as left by
        // configBuilderActions.
        register(LorsaRexTrackerConfig::class) { configBuilder.build() }
        register(LorsaRexTrackerParams::class) { paramsBuilder.build() }
        // A custom OkHttp engine is only provided when interceptors are configured
        if (configBuilder.interceptors.isNotEmpty()) {
            // Stored straight into providers as a Lazy, so the engine is built on first access,
            // adding interceptors in list order.
            providers[HttpClientEngineFactory::class] = lazy {
                OkHttp.config {
                    configBuilder.interceptors.forEach { interceptor ->
                        addInterceptor(interceptor)
                    }
                }
            }
        }
    }.init()
    return resolveTracker()
}
