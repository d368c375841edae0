package com.lanvonex.core.model.rap

/** A tracking URL of a VAST non-linear ad, by the event it is called for. */
sealed class AdTrackingEvent(val url: String) {
    /** Called once the ad has been shown for [seconds]. */
    class TimedDisplay(url: String, val seconds: Long) : AdTrackingEvent(url)

    /** Called when the ad is closed. */
    class Closed(url: String) : AdTrackingEvent(url)

    /** An event the player does not report. */
    class Unsupported(url: String) : AdTrackingEvent(url)
}
