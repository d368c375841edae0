package com.lanvonex.core.player

import com.lanvonex.core.tracking.Tracking.TrackingObject

/** Plays a past programme: a recording, or a replay that is recorded first. */
interface CatchupPlayerListener {
    fun playRecording(recordingId: Long, trackingReferenceLabel: TrackingObject)

    fun playCatchupRecording(id: Long, cid: String, trackingReferenceLabel: TrackingObject, enabled: Boolean)
}
