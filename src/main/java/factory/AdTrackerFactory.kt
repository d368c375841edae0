/*
 * Adapts the ad events' store to the tracker library. build wires the mapper, the remote source
 * and an adapter over AdEventLocalSource into a private subclass of ElvaviaTracker that also
 * implements AdTracker. The adapter passes each store, read and delete straight through to the
 * database's insert, getAll and deleteById.
 */
package factory

import com.lanvonex.ztracker.elvavia.ad.AdTracker
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerConfig
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerParams
import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import com.lanvonex.ztracker.elvavia.core.ElvaviaTracker
import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaEventsRemoteSource
import kotlinx.coroutines.Dispatchers
import local.ZolagusLocalSource
import mapper.EventMapper
import valvabex.AdEventLocalSource
import zevent.ZEvent

/**
 * Builds the ad tracker: an [ElvaviaTracker] over the ad events' database, syncing every
 * loopPeriodInMs and whenever sizeListToWatch events are held.
 */
internal class AdTrackerFactory(
    private val config: TeldaBexTrackerConfig,
    private val params: TeldaBexTrackerParams,
    private val eventMapper: EventMapper,
    private val remoteSource: ElvaviaEventsRemoteSource,
    private val localSource: AdEventLocalSource
) {
    fun build(): AdTracker = AdElvaviaTracker(
        eventMapper,
        remoteSource,
        AdLocalSource(localSource),
        config
    )

    /**
     * Takes the logger, batch size and period from the config, and runs its work on
     * Dispatchers.IO.
     */
    private class AdElvaviaTracker(
        mapper: EventMapper,
        remoteSource: ElvaviaEventsRemoteSource,
        localSource: ZolagusLocalSource,
        config: TeldaBexTrackerConfig
    ) : ElvaviaTracker(
        mapper, remoteSource, localSource, config.logger, config.sizeListToWatch, config.loopPeriodInMs, Dispatchers.IO
    ), AdTracker

    /** The ad events' database as the tracker's local source. */
    private class AdLocalSource(private val source: AdEventLocalSource) : ZolagusLocalSource {
        /**
         * Stores the raw ZEvent, while getAll hands events back already as ElvaviaEvent, as the
         * database source returns them.
         */
        override fun store(zEvent: ZEvent) = source.insert(zEvent)

        override fun getAll(): List<ElvaviaEvent> = source.getAll()

        override fun delete(id: String) = source.deleteById(id)
    }
}
