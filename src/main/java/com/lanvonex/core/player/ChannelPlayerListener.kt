/*
 * Each call takes a channel id and a tracking object naming where the request came from; a teaser
 * click also passes a programme id.
 */
package com.lanvonex.core.player

import com.lanvonex.core.tracking.Tracking.TrackingObject

/** Starts a channel's live playback. */
interface ChannelPlayerListener {
    fun playChannel(cid: String, trackingReferenceLabel: TrackingObject)

    fun openChannel(cid: String, trackingReferenceLabel: TrackingObject)

    fun onChannelTeaserClick(programId: Long, cid: String, trackingReferenceLabel: TrackingObject)
}
