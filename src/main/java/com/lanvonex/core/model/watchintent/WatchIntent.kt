package com.lanvonex.core.model.watchintent

import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import xl.w_2

/**
 * A request to watch one thing (a channel live, a replay, a recording, a film ...), ready to ask
 * the backend for its stream: [execute] gives the Playable that the player plays.
 */
abstract class WatchIntent(
    val isCasting: Boolean,
    val eventType: Tracking.TrackingObject,
    val trackingObject: Tracking.TrackingObject?,
    val isCastConnect: Boolean = false
) {
    abstract fun execute(): w_2<Playable>

    abstract fun getChannelId(): String?

    abstract fun isContentZappable(): Boolean

    /** The same request with the youth protection PIN that the user entered. */
    abstract fun copyWithPin(pin: String): WatchIntent

    abstract fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long
}
