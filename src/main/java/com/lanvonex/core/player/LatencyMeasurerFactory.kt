package com.lanvonex.core.player

import com.lanvonex.core.model.WatchTrackingInfo

/** A latency measurer for a live stream, at the interval that its watch tracking info gives. */
open class LatencyMeasurerFactory {
    fun create(watchTrackingInfo: WatchTrackingInfo): LatencyMeasurer =
        LatencyMeasurer(watchTrackingInfo.latencyMeasurementInterval)
}
