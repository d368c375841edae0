/*
 * Builds the app-wide HTTP stack: one OkHttpClient with a disk cache, persistent cookies, a tagged
 * socket factory and a chain of interceptors, plus the singleton pieces it is made from. Dagger
 * creates those first; the error interceptor needs the exception factory, which needs Gson, and
 * the user agent builder needs the build config.
 */
package com.lanvonex.core.dagger.application

import android.app.Application
import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import common.BuildConfigProvider
import dagger.Module
import dagger.Provides
import interceptor.InternetConnectionInterceptor
import interceptor.ZapiResponseErrorInterceptor
import interceptor.ZapiUserAgentInterceptor
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import javax.net.SocketFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import app.useragent.UserAgentBuilder
import app.injection.DevSettingsHelper
import zapi.TaggedSocketFactory
import zapi.ZapiExceptionFactory

@Module
internal open class NetworkModule {

    /**
     * Open, so a subclass module can override how the client is built.
     */
    @Provides
    @Singleton
    open fun createOkHttpClient(
        application: Application,
        persistentCookieJar: PersistentCookieJar,
        taggedSocketFactory: SocketFactory,
        zapiResponseErrorInterceptor: ZapiResponseErrorInterceptor,
        internetConnectionInterceptor: @JvmSuppressWildcards InternetConnectionInterceptor,
        zapiUserAgentProvider: @JvmSuppressWildcards UserAgentBuilder,
        buildConfigProvider: BuildConfigProvider,
        devSettingsHelper: @JvmSuppressWildcards DevSettingsHelper
    ): OkHttpClient {
        val cacheDirectory = application.cacheDir
        // 10 * 1024 * 1024 = 10,485,760 bytes of responses, kept in the app's cache directory.
        val cacheSize = 10 * 1024 * 1024L // 10 MiB
        val cache = Cache(cacheDirectory, cacheSize)

        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .cache(cache)
            .cookieJar(persistentCookieJar)
            .socketFactory(taggedSocketFactory)

        // Built once, because the client is a singleton; the interceptor then puts this fixed
        // string on each request.
        val userAgent = zapiUserAgentProvider.buildUserAgent()
        // Application interceptors wrap each other in the order added, so the user-agent one sees
        // each request first and the connection check is the innermost of the three.
        okHttpBuilder.addInterceptor(ZapiUserAgentInterceptor(userAgent))
        okHttpBuilder.addInterceptor(zapiResponseErrorInterceptor)
        okHttpBuilder.addInterceptor(internetConnectionInterceptor)

        // Network interceptors, unlike the ones above, run only for requests that reach the
        // network, not for cache hits; a null from the helper adds nothing.
        if (buildConfigProvider.isDebug) {
            // Debug builds add the optional interceptors from the dev settings.
            devSettingsHelper.getDebugInterceptor()
                ?.let { okHttpBuilder.networkInterceptors().add(it) }
            devSettingsHelper.getDebugNetworkInterceptor()
                ?.let { okHttpBuilder.networkInterceptors().add(it) }
        }

        return okHttpBuilder.build()
    }

    @Provides
    @Singleton
    fun createCookieJar(context: Context): PersistentCookieJar {
        // The cache holds cookies in memory and the persistor writes them to SharedPreferences, so
        // sessions survive restarts.
        return PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))
    }

    @Provides
    @Singleton
    fun createZapiResponseErrorInterceptor(
        zapiExceptionFactory: ZapiExceptionFactory
    ): ZapiResponseErrorInterceptor {
        return ZapiResponseErrorInterceptor(zapiExceptionFactory)
    }

    @Provides
    @Singleton
    fun createInternetConnectionInterceptor(): InternetConnectionInterceptor {
        return InternetConnectionInterceptor()
    }

    /**
     * Bound as the plain SocketFactory type, so the client above receives this tagged one.
     */
    @Provides
    @Singleton
    fun createTaggedSocketFactory(): SocketFactory = TaggedSocketFactory()

    /**
     * The return type is inferred, so the binding is for UserAgentBuilder itself.
     */
    @Provides
    @Singleton
    fun createZapiUserAgentProvider(buildConfigProvider: BuildConfigProvider) =
        UserAgentBuilder(buildConfigProvider)

    @Provides
    @Singleton
    fun createZapiExceptionFactory(gson: Gson): ZapiExceptionFactory =
        ZapiExceptionFactory(gson)

    /**
     * Connect, read and write each time out after 10 seconds.
     */
    companion object {
        private const val CONNECTION_TIMEOUT_IN_SECONDS = 10L
        private const val WRITE_TIMEOUT_IN_SECONDS = 10L
        private const val READ_TIMEOUT_IN_SECONDS = 10L
    }
}
