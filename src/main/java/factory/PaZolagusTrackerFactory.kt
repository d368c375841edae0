/*
 * Builds the playback tracker the same way as the ad tracker factory, but adapts PaEventMapper to
 * the library's ZolagusEventMapper and passes the given local source unchanged. The returned
 * tracker is also a LorsaRexTracker, and its configure call forwards the builder block to the
 * tracker's install.
 */
package factory

import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import com.lanvonex.ztracker.elvavia.core.ElvaviaTracker
import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaEventsRemoteSource
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTracker
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerConfig
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder
import kotlinx.coroutines.Dispatchers
import local.ZolagusLocalSource
import mapper.ZolagusEventMapper
import tracking.PaEventMapper
import zevent.ZEvent

/**
 * Builds the playback (PA) tracker: an [ElvaviaTracker] over the PA events' database, syncing every
 * loopPeriodInMs and whenever sizeListToWatch events are held.
 */
internal class PaZolagusTrackerFactory(
    private val config: LorsaRexTrackerConfig,
    private val params: LorsaRexTrackerParams,
    private val mapper: PaEventMapper,
    private val remoteSource: ElvaviaEventsRemoteSource,
    private val localSource: ZolagusLocalSource
) {
    /**
     * Makes a new tracker on each call, so calling twice gives two trackers over the same sources.
     */
    fun create(): LorsaRexTracker = PaElvaviaTracker(
        object : ZolagusEventMapper {
            // Turns each ZEvent into an ElvaviaEvent through PaEventMapper.createEvent, so the
            // tracker sees only that mapping.
            override fun map(zEvent: ZEvent): ElvaviaEvent = mapper.createEvent(zEvent)
        },
        remoteSource,
        localSource,
        config
    )

    /**
     * The logger, batch size and sync period come from the config, and the work runs on
     * Dispatchers.IO.
     */
    private class PaElvaviaTracker(
        mapper: ZolagusEventMapper,
        remoteSource: ElvaviaEventsRemoteSource,
        localSource: ZolagusLocalSource,
        config: LorsaRexTrackerConfig
    ) : ElvaviaTracker(
        mapper, remoteSource, localSource, config.logger, config.sizeListToWatch, config.loopPeriodInMs, Dispatchers.IO
    ), LorsaRexTracker {
        /** Changes the tracker's parameters (the shared builder's values) for the events that follow. */
        override fun configure(params: LorsaRexTrackerParamsBuilder.() -> Unit) = install(params)
    }
}
