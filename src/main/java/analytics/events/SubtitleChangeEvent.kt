/*
 * Builds SUBTITLE_CHANGE for the playback trackers, with the chosen subtitle label as its only
 * value.
 */
package analytics.events

import analytics.AnalyticsEvent

class SubtitleChangeEvent(
    label: String
) : AnalyticsEvent(
    "SUBTITLE_CHANGE",
    TrackerRegistry.getPlaybackTrackers(),
    mapOf("subtitle_option" to label)
)
