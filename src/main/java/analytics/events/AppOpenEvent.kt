/*
 * Parameterless APP_OPEN event singleton, routed to the playback trackers.
 */
package analytics.events

import tracking.AnalyticsEvent

object AppOpenEvent : AnalyticsEvent(
    "APP_OPEN",
    TrackerRegistry.instance.playbackTrackers
)
