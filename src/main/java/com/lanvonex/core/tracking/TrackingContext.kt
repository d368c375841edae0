package com.lanvonex.core.tracking

/**
 * The layout a tracked collection is shown in; [trackingName] is written into the tracking label.
 */
enum class TrackingContext(val trackingName: String) {
    CAROUSEL("carousel"),
    GRID("grid"),
    MARQUEE("marquee")
}
