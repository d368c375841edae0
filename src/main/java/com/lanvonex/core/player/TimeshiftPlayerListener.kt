package com.lanvonex.core.player

import com.lanvonex.core.tracking.Tracking.TrackingObject

/** Starts a running programme from its beginning (timeshift). */
interface TimeshiftPlayerListener {
    fun playTimeshift(programId: Long, trackingReferenceLabel: TrackingObject)
}
