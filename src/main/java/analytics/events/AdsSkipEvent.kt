/*
 * Builds ADS_SKIP for the playback trackers; a null csid is sent as an empty string.
 */
package analytics.events

import analytics.AnalyticsEvent

class AdsSkipEvent(
    csid: String?
) : AnalyticsEvent(
    "ADS_SKIP",
    TrackerRegistry.getPlaybackTrackers(),
    mutableMapOf(
        "csid" to (csid ?: "")
    )
)
