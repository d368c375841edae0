package com.lanvonex.core.player

import com.google.android.exoplayer2.analytics.AnalyticsListener

/** Keeps the player's latest bandwidth estimate, for the stream quality reports. */
open class BandwidthEstimateListener : AnalyticsListener {

    /** Bits per second; 0 before the first estimate. */
    @Volatile
    var bitrateEstimate: Long = 0
        private set

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        this.bitrateEstimate = bitrateEstimate
    }
}
