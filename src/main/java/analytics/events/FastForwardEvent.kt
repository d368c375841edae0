/*
 * FAST_FORWARD event for the ad trackers; null program or channel ids become empty strings.
 */
package analytics.events

import tracking.AnalyticsEvent

class FastForwardEvent(programId: String?, channelId: String?) : AnalyticsEvent(
    "FAST_FORWARD",
    TrackerRegistry.instance.adTrackers,
    linkedMapOf(
        "program_id" to (programId.orEmpty()),
        "channel_id" to (channelId.orEmpty())
    )
)
