package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.tracking.Tracking

/**
 * Watching a recording. The player host reads the recording of a failed watch (its channel for the
 * "recording not available" message); the watch call itself comes with WatchIntentFactory's
 * recording branch.
 */
abstract class RecordingWatchIntent(
    val recordingInfo: RecordingInfo?,
    val streamType: StreamType,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.RECORDING,
    trackingObject = trackingObject
)
