/*
 * Provides a small lazy dependency container keyed by KClass, with Json, ZolagusClock, HttpClient,
 * ElvaviaApi and ElvaviaEventsRemoteSource wired from a TrackerConfig. A subclass supplies
 * serializersModule and calls init, which only registers lazy providers. Each provider looks up
 * its dependencies in the shared providers map when it is first read, not when it is registered.
 * Reading ElvaviaEventsRemoteSource therefore builds ElvaviaApi, then HttpClient, then Json.
 */
package com.lanvonex.ztracker.elvavia.core.di

import com.lanvonex.ztracker.elvavia.core.TrackerConfig
import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaApi
import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaApiImpl
import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaEventsRemoteSource
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.features.logging.SIMPLE
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import parser.ZolagusClock
import kotlin.reflect.KClass

abstract class ServiceLocator {
    /**
     * Each value is a Lazy, so no instance is built until its value is read, and registering a
     * class again replaces its earlier provider.
     */
    val providers = mutableMapOf<KClass<*>, Lazy<*>>()

    private fun registerJsonProvider() = register(Json::class) {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            // Read only when the Json provider is first resolved, so the subclass's property is
            // used as it stands at that moment.
            serializersModule = this@ServiceLocator.serializersModule

            // Custom key for the polymorphic type discriminator
            classDiscriminator = "ignore_me"
        }
    }

    private fun registerHttpClientProvider(config: TrackerConfig) = register(HttpClient::class) {
        // An engine is optional; any failure to resolve it falls back to the default engine
        val engine = runCatching {
            // A missing key or a failed cast throws inside runCatching, which turns it into null,
            // so HttpClient falls back to the default engine.
            val dependency = providers[HttpClientEngine::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${HttpClientEngine::class.simpleName}]")
            dependency.value as HttpClientEngine
        }.getOrNull()

        // Shared by both constructor branches below, so the Json and logging setup is the same
        // with or without a custom engine.
        val httpConfig: HttpClientConfig<*>.() -> Unit = {
            install(JsonFeature) {
                // Unlike the engine, a missing Json provider is not caught and throws out of the
                // HttpClient provider.
                val dependency = providers[Json::class] as? Lazy<*>
                    ?: throw IllegalArgumentException("Unable to get dependency[${Json::class.simpleName}]")
                serializer = KotlinxSerializer(dependency.value as Json)
            }

            if (config.isDebug) {
                install(Logging) {
                    logger = Logger.SIMPLE
                    level = LogLevel.ALL
                }
            }
        }

        engine?.let {
            HttpClient(it, httpConfig)
        } ?: HttpClient(httpConfig)
    }

    /**
     * Needs the Json provider, and throws IllegalArgumentException on first access if none is
     * registered.
     */
    private fun registerJsonParserProvider() = register(ZolagusClock::class) {
        val dependency = providers[Json::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${Json::class.simpleName}]")
        ZolagusClock(dependency.value as Json)
    }

    /**
     * Resolving this also resolves HttpClient, and through it Json and any registered engine.
     */
    private fun registerElvaviaApiProvider(config: TrackerConfig) = register(ElvaviaApi::class) {
        val dependency = providers[HttpClient::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${HttpClient::class.simpleName}]")
        ElvaviaApiImpl(
            httpClient = dependency.value as HttpClient,
            logger = config.logger,
            endpoint = config.endpoint,
            userAgent = config.userAgent
        )
    }

    /**
     * End of the chain: first access forces ElvaviaApi, HttpClient and Json to be built.
     */
    private fun registerRemoteSourceProvider(config: TrackerConfig) = register(ElvaviaEventsRemoteSource::class) {
        val dependency = providers[ElvaviaApi::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${ElvaviaApi::class.simpleName}]")
        ElvaviaEventsRemoteSource(
            api = dependency.value as ElvaviaApi,
            logger = config.logger
        )
    }

    abstract val serializersModule: SerializersModule

    /**
     * Public and chainable, so an HttpClientEngine or an override can be added before HttpClient
     * is first read; lazy's default synchronized mode runs each initializer only once.
     */
    fun <T : Any> register(kClass: KClass<T>, initializer: () -> T): ServiceLocator {
        providers[kClass] = lazy(initializer)
        return this
    }

    /**
     * Registers providers without building anything, so the log lines mark registration rather
     * than construction.
     */
    protected fun init(
        config: TrackerConfig
    ) {
        val logger = config.logger

        registerJsonProvider()
        logger.log("ElvaviaServiceLocator[init] initialized json provider")
        registerJsonParserProvider()
        logger.log("ElvaviaServiceLocator[init] initialized manual json parser provider")
        registerHttpClientProvider(config)
        logger.log("ElvaviaServiceLocator[init] initialized http client")
        registerElvaviaApiProvider(config)
        logger.log("ElvaviaServiceLocator[init] initialized elvavia api")
        registerRemoteSourceProvider(config)
        logger.log("ElvaviaServiceLocator[init] initialized elvavia remote source")
    }
}
