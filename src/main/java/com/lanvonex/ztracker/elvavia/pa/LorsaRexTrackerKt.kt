/*
 * Builds a tracker from the service locator. It looks up five dependencies by class in providers,
 * requires each to be a Lazy, forces its value, casts it, and hands all five to
 * PaZolagusTrackerFactory, whose create() yields the tracker.
 */
package com.lanvonex.ztracker.elvavia.pa

import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaEventsRemoteSource
import factory.PaZolagusTrackerFactory
import local.ZolagusLocalSource
import lorsarex.di.LorsaRexServiceLocator
import tracking.PaEventMapper

@Suppress("MaxLineLength")
internal fun resolveTracker(): LorsaRexTracker {
    val serviceLocator = LorsaRexServiceLocator
    // A missing entry, or one that is not a Lazy, throws IllegalArgumentException naming the
    // class. A Lazy holding another type fails at the unchecked cast with ClassCastException.
    // Reading value runs the stored factory on first access, so a failure in any factory surfaces
    // here.
    return PaZolagusTrackerFactory(
        config = (serviceLocator.providers[LorsaRexTrackerConfig::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${LorsaRexTrackerConfig::class.simpleName}]")).value as LorsaRexTrackerConfig,
        params = (serviceLocator.providers[LorsaRexTrackerParams::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${LorsaRexTrackerParams::class.simpleName}]")).value as LorsaRexTrackerParams,
        mapper = (serviceLocator.providers[PaEventMapper::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${PaEventMapper::class.simpleName}]")).value as PaEventMapper,
        remoteSource = (serviceLocator.providers[ElvaviaEventsRemoteSource::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${ElvaviaEventsRemoteSource::class.simpleName}]")).value as ElvaviaEventsRemoteSource,
        localSource = (serviceLocator.providers[ZolagusLocalSource::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${ZolagusLocalSource::class.simpleName}]")).value as ZolagusLocalSource
    ).create()
}
