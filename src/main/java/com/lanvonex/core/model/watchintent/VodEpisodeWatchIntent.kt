package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking

/**
 * Watching an episode on demand. The player host reads the episode of a failed watch to open its
 * series; the watch call itself comes with WatchIntentFactory's VOD branch.
 */
abstract class VodEpisodeWatchIntent(
    val vodEpisodePlayableData: VodEpisodePlayableData?,
    val streamType: StreamType,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.VOD,
    trackingObject = trackingObject
)
