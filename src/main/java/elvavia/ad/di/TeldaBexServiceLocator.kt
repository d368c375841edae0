/*
 * Registers the TeldaBex tracker's dependencies with the shared ServiceLocator registry. init
 * first resolves a TeldaBexTrackerConfig that must already be registered and passes it to the base
 * init. It then registers the parameters provider, the database, two event mappers and the local
 * source, logging each step. Each factory lambda pulls its own inputs through requireDependency:
 * the local source depends on both mappers and the database, and each mapper depends on the
 * config, ZolagusClock and ParametersProvider.
 */
package elvavia.ad.di

import valvabex.AdEventLocalSource
import valvabex.AdEventMapper
import app.teldabex.TeldaBexDatabase
import clock.ZolagusClock
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerConfig
import com.lanvonex.ztracker.elvavia.ad.internal.TeldaBexEvent
import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import com.lanvonex.ztracker.elvavia.core.di.ServiceLocator
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer
import mapper.EventMapper
import mapper.ParametersProvider
import na.c_2

@Suppress("TooManyFunctions", "MaxLineLength")
@PublishedApi
internal object TeldaBexServiceLocator : ServiceLocator() {

    /** The locator as its module and provider read it. */
    val instance: TeldaBexServiceLocator
        get() = this

    /**
     * The getter builds a new module on every read, mapping the ElvaviaEvent base to
     * TeldaBexEvent for polymorphic serialization.
     */
    override val serializersModule: SerializersModule
        get() = SerializersModule {
            polymorphic(ElvaviaEvent::class) {
                subclass(TeldaBexEvent::class, serializer<TeldaBexEvent>())
            }
        }

    // Resolves a registered dependency, failing with the class name when it is missing
    private inline fun <reified T : Any> requireDependency(): T {
        // Entries in providers are read as Lazy, so a dependency is built on first access and the
        // same value is returned afterwards. A missing entry, or one that is not a Lazy, throws
        // IllegalArgumentException carrying the class's simple name.
        val lazy = requireNotNull(providers[T::class] as? Lazy<*>) {
            "Unable to get dependency[${T::class.simpleName}]"
        }
        return lazy.value as T
    }

    fun init() {
        // Throws unless TeldaBexTrackerConfig is already in providers; its logger reports each
        // step below.
        val config = requireDependency<TeldaBexTrackerConfig>()
        // The base init receives the config before any of the registrations below run.
        super.init(config)
        val logger = config.logger
        registerParametersProvider()
        logger.log("TeldaBexServiceLocator[init] initialized parameters provider")
        registerDatabaseSource()
        logger.log("TeldaBexServiceLocator[init] initialized elvavia database source")
        registerEventMapper()
        logger.log("TeldaBexServiceLocator[init] initialized elvavia event mapper")
        registerEventEntityMapper()
        logger.log("TeldaBexServiceLocator[init] initialized elvavia event entity mapper")
        registerLocalSource()
        logger.log("TeldaBexServiceLocator[init] initialized elvavia local source")
    }

    private fun registerParametersProvider() {
        register(ParametersProvider::class) {
            ParametersProvider()
        }
    }

    private fun registerDatabaseSource() {
        register(TeldaBexDatabase::class) {
            // The c_2 driver here and ZolagusClock in the mapper factories are not registered by
            // this object, so they must be present in providers by the time these factories run.
            val driver = requireDependency<c_2>()
            TeldaBexDatabase.create(driver = driver)
        }
    }

    private fun registerEventEntityMapper() {
        register(AdEventMapper::class) {
            val config = requireDependency<TeldaBexTrackerConfig>()
            val clock = requireDependency<ZolagusClock>()
            val parametersProvider = requireDependency<ParametersProvider>()
            AdEventMapper(
                timestampProvider = config.timestampProvider,
                jsonParser = clock,
                adParameterProvider = parametersProvider,
            )
        }
    }

    private fun registerEventMapper() {
        register(EventMapper::class) {
            val config = requireDependency<TeldaBexTrackerConfig>()
            val clock = requireDependency<ZolagusClock>()
            val parametersProvider = requireDependency<ParametersProvider>()
            EventMapper(
                timestampProvider = config.timestampProvider,
                clock = clock,
                parametersProvider = parametersProvider,
            )
        }
    }

    private fun registerLocalSource() {
        register(AdEventLocalSource::class) {
            val config = requireDependency<TeldaBexTrackerConfig>()
            // Reading these entries builds both mappers and the database through their own
            // factories if they have not been built yet.
            val adEventMapper = requireDependency<AdEventMapper>()
            val eventMapper = requireDependency<EventMapper>()
            val database = requireDependency<TeldaBexDatabase>()
            // The local source receives only the database's eventQueries, not the database itself.
            val eventQueries = database.eventQueries
            AdEventLocalSource(
                domainMapper = eventMapper,
                entityMapper = adEventMapper,
                elvaviaEventQueries = eventQueries,
                logger = config.logger,
            )
        }
    }
}
