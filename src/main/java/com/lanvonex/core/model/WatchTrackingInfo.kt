package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a stream's watching is reported: tracking pixels, latency probe interval and telemetry. */
@Parcelize
data class WatchTrackingInfo(
    val eventPixel: String,
    val castEventPixel: String?,
    val latencyMeasurementInterval: Int,
    val telemetryUrl: String?,
    val telemetryEnabled: Boolean?
) : Parcelable
