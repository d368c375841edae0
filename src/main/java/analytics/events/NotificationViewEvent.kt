/*
 * NOTIFICATION_VIEW playback event carrying the given content string unchanged.
 */
package analytics.events

import tracking.AnalyticsEvent

class NotificationViewEvent(content: String) : AnalyticsEvent(
    "NOTIFICATION_VIEW",
    TrackerRegistry.instance.playbackTrackers,
    mapOf("content" to content)
)
