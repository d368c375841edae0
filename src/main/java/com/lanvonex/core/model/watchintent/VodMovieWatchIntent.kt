package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.tracking.Tracking

/**
 * Watching a film on demand. The player host reads the film of a failed watch to open its screen;
 * the watch call itself comes with WatchIntentFactory's VOD branch.
 */
abstract class VodMovieWatchIntent(
    val vodMovie: VodMovie?,
    val streamType: StreamType,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.VOD,
    trackingObject = trackingObject
)
