/*
 * Builds SKIP_ADS_DISPLAY for the playback trackers; a null csid becomes an empty string.
 */
package analytics.events

import analytics.AnalyticsEvent

class SkipAdsDisplayEvent(
    csid: String?
) : AnalyticsEvent(
    "SKIP_ADS_DISPLAY",
    TrackerRegistry.getPlaybackTrackers(),
    mutableMapOf(
        "csid" to (csid ?: "")
    )
)
