package com.lanvonex.core.component.hub.series

import com.lanvonex.core.tracking.Tracking

/**
 * Receives a request to record a series on a channel.
 */
interface SeriesRecordingListener {
    fun onSeriesRecordingRequested(
        recordingType: Int,
        cid: String,
        shouldRecord: Boolean,
        trackingReferenceLabel: Tracking.TrackingObject
    )
}
