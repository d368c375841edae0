package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.tracking.Tracking

/**
 * Watching an ad-financed video on demand.
 * Playback telemetry reads its stream type; the watch call itself comes with WatchIntentFactory's
 * branch for it.
 */
abstract class AvodWatchIntent(
    val streamType: StreamType,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.AVOD,
    trackingObject = trackingObject
)
