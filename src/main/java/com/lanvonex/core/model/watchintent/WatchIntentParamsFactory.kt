package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.tracking.Tracking

/** Builds the watch intent params that screens hand to the player. */
class WatchIntentParamsFactory {

    /** A recording, from startPositionAfterPadding (-1: where the user left it). */
    fun createRecordings(
        recordingInfo: RecordingInfo,
        trackingObject: Tracking.TrackingObject?,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean
    ): WatchIntentParams = RecordingWatchIntentParams(recordingInfo, trackingObject, startPositionAfterPadding, playWhenReady)
}
