/*
 * Builds the tracker's dependency graph on top of ServiceLocator. init reads the
 * LorsaRexTrackerConfig that must already be registered, passes it to the base init, then
 * registers factories for a parameters provider, a database source, two event mappers and a local
 * source, logging after each one. Every factory resolves its inputs from providers only when it
 * runs: it casts the stored entry to Lazy and reads its value, so a missing entry throws
 * IllegalArgumentException at that point. The local source ends the chain and pulls in both
 * mappers and the database source's event store. SqlDriver and ZolagusClock are read but never
 * registered here.
 */
package lorsarex.di

import clock.ZolagusClock
import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import com.lanvonex.ztracker.elvavia.core.di.ServiceLocator
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerConfig
import com.lanvonex.ztracker.elvavia.pa.internal.LorsaRexEvent
import database.ZolagusDatabaseSource
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import local.ZolagusEventEntityMapper
import local.ZolagusLocalSource
import sql.SqlDriver
import tracking.PaEventMapper
import tracking.TrackerDependencyProvider

internal object LorsaRexServiceLocator : ServiceLocator() {
    /** The locator as the tracker's parameter provider reads it. */
    val instance: LorsaRexServiceLocator
        get() = this

    fun init() {
        // The config is read eagerly, so init fails at once if it was not registered first; an
        // entry that is not a Lazy falls to the same throw through the as? cast, while a Lazy
        // holding another type fails the final cast instead.
        val config = (providers[LorsaRexTrackerConfig::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${LorsaRexTrackerConfig::class.simpleName}]"))
            .value as LorsaRexTrackerConfig

        super.init(config)

        val logger = config.logger

        registerParametersProvider()
        logger.log("LorsaRexServiceLocator[init] initialized parameters provider")

        registerDatabaseSource()
        logger.log("LorsaRexServiceLocator[init] initialized elvavia database source")

        // The lookups sit inside each factory and run when it runs, so what matters is that every
        // dependency is present by then, not the order of these register calls.
        registerEventMapper()
        logger.log("LorsaRexServiceLocator[init] initialized elvavia event mapper")

        registerEventEntityMapper()
        logger.log("LorsaRexServiceLocator[init] initialized elvavia event entity mapper")

        registerLocalSource()
        logger.log("LorsaRexServiceLocator[init] initialized elvavia local source")
    }

    /**
     * Builds a new module on every access; registering LorsaRexEvent lets it be serialized
     * wherever a ElvaviaEvent is declared.
     */
    override val serializersModule: SerializersModule
        get() = SerializersModule {
            polymorphic(ElvaviaEvent::class) {
                subclass(LorsaRexEvent::class)
            }
        }

    private fun registerParametersProvider() {
        // This factory needs no lookups, so resolving it cannot fail on a missing dependency.
        register(TrackerDependencyProvider::class) { TrackerDependencyProvider() }
    }

    private fun registerDatabaseSource() {
        register(ZolagusDatabaseSource::class) {
            // SqlDriver is never registered in this object and must already be in providers
            // when this factory runs, or it throws.
            val sqlDriver = (providers[SqlDriver::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${SqlDriver::class.simpleName}]"))
                .value as SqlDriver

            ZolagusDatabaseSource.create(sqlDriver)
        }
    }

    private fun registerEventEntityMapper() {
        register(ZolagusEventEntityMapper::class) {
            val config = (providers[LorsaRexTrackerConfig::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${LorsaRexTrackerConfig::class.simpleName}]"))
                .value as LorsaRexTrackerConfig
            val clock = (providers[ZolagusClock::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${ZolagusClock::class.simpleName}]"))
                .value as ZolagusClock
            val parametersProvider = (providers[TrackerDependencyProvider::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${TrackerDependencyProvider::class.simpleName}]"))
                .value as TrackerDependencyProvider

            // Built from the same three inputs as PaEventMapper: the config's timestampProvider,
            // the clock and the parameters provider; ZolagusClock has to come from outside this
            // object.
            ZolagusEventEntityMapper(config.timestampProvider, clock, parametersProvider)
        }
    }

    private fun registerEventMapper() {
        register(PaEventMapper::class) {
            val config = (providers[LorsaRexTrackerConfig::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${LorsaRexTrackerConfig::class.simpleName}]"))
                .value as LorsaRexTrackerConfig
            val clock = (providers[ZolagusClock::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${ZolagusClock::class.simpleName}]"))
                .value as ZolagusClock
            val parametersProvider = (providers[TrackerDependencyProvider::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${TrackerDependencyProvider::class.simpleName}]"))
                .value as TrackerDependencyProvider

            // Same input lookups as the entity mapper, so both fail alike if ZolagusClock or the
            // config is absent.
            PaEventMapper(config.timestampProvider, clock, parametersProvider)
        }
    }

    private fun registerLocalSource() {
        // Resolving this factory transitively resolves the config, both mappers and the database
        // source, and through it SqlDriver and ZolagusClock; any missing one throws here.
        register(ZolagusLocalSource::class) {
            val config = (providers[LorsaRexTrackerConfig::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${LorsaRexTrackerConfig::class.simpleName}]"))
                .value as LorsaRexTrackerConfig
            val entityMapper = (providers[ZolagusEventEntityMapper::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${ZolagusEventEntityMapper::class.simpleName}]"))
                .value as ZolagusEventEntityMapper
            val eventMapper = (providers[PaEventMapper::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${PaEventMapper::class.simpleName}]"))
                .value as PaEventMapper
            val databaseSource = (providers[ZolagusDatabaseSource::class] as? Lazy<*>
                ?: throw IllegalArgumentException("Unable to get dependency[${ZolagusDatabaseSource::class.simpleName}]"))
                .value as ZolagusDatabaseSource

            // Only the event store is taken from the database source and handed to the local
            // source.
            val eventStore = databaseSource.eventStore

            ZolagusLocalSource(eventMapper, entityMapper, eventStore, config.logger)
        }
    }
}
