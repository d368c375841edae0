/*
 * A single PARENTAL_PIN_REQUEST event with no extra values, sent to the playback trackers.
 */
package analytics.events

import analytics.AnalyticsEvent

object ParentalPinRequestEvent : AnalyticsEvent(
    "PARENTAL_PIN_REQUEST",
    TrackerRegistry.getPlaybackTrackers()
)
