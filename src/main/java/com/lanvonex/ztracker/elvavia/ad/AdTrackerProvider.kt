/*
 * Assembles an AdTracker from the service locator: five dependencies are read from its providers
 * map as Lazy values, each forced in turn, then handed to AdTrackerFactory, whose build() returns
 * the tracker.
 */
package com.lanvonex.ztracker.elvavia.ad

import valvabex.AdEventLocalSource
import factory.AdTrackerFactory
import mapper.EventMapper
import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaEventsRemoteSource
import elvavia.ad.di.TeldaBexServiceLocator

/**
 * Provider for ad tracker.
 */
@PublishedApi
@Suppress("UNCHECKED_CAST")
internal object AdTrackerProvider {
    fun provide(): AdTracker {
        val serviceLocator = TeldaBexServiceLocator.instance
        // Each lookup throws IllegalArgumentException when the key is absent or its value is not a
        // Lazy; for example, a missing EventMapper gives "Unable to get dependency[EventMapper]".
        // The cast checks only for Lazy and not its type argument, since generics are erased.
        val config = (serviceLocator.providers[TeldaBexTrackerConfig::class] as? Lazy<TeldaBexTrackerConfig>
            ?: throw IllegalArgumentException("Unable to get dependency[${TeldaBexTrackerConfig::class.simpleName}]")).value
        val params = (serviceLocator.providers[TeldaBexTrackerParams::class] as? Lazy<TeldaBexTrackerParams>
            ?: throw IllegalArgumentException("Unable to get dependency[${TeldaBexTrackerParams::class.simpleName}]")).value
        val eventMapper = (serviceLocator.providers[EventMapper::class] as? Lazy<EventMapper>
            ?: throw IllegalArgumentException("Unable to get dependency[${EventMapper::class.simpleName}]")).value
        val elvaviaEventsRemoteSource = (serviceLocator.providers[ElvaviaEventsRemoteSource::class] as? Lazy<ElvaviaEventsRemoteSource>
            ?: throw IllegalArgumentException("Unable to get dependency[${ElvaviaEventsRemoteSource::class.simpleName}]")).value
        val elvaviaEventsLocalSource = (serviceLocator.providers[AdEventLocalSource::class] as? Lazy<AdEventLocalSource>
            ?: throw IllegalArgumentException("Unable to get dependency[${AdEventLocalSource::class.simpleName}]")).value
        // Dependencies reach the factory in constructor order: config, params, mapper, remote
        // source, local source.
        return AdTrackerFactory(
            config,
            params,
            eventMapper,
            elvaviaEventsRemoteSource,
            elvaviaEventsLocalSource,
        ).build()
    }
}
