package com.lanvonex.core.model.zapi.v3.watch

import com.google.gson.annotations.SerializedName

/** The watch endpoints' tracking block, as the ZAPI sends it (converted into the model's WatchTrackingInfo). */
class WatchTrackingInfo(
    @SerializedName("event_pixel")
    val eventPixel: String?,
    @SerializedName("cast_event_pixel")
    val castEventPixel: String?,
    @SerializedName("latency_measurement_interval")
    val latencyMeasurementInterval: Int?,
    @SerializedName("telemetry_url")
    val telemetryUrl: String?,
    @SerializedName("telemetry_enabled")
    val telemetryEnabled: Boolean?
)
