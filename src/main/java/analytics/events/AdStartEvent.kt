/*
 * Builds the AD_START event for the ad trackers and throws if none are set. All five keys are
 * always present, and null inputs are sent as empty strings.
 */
package analytics.events

import analytics.AnalyticsEvent

class AdStartEvent(
    programId: String?,
    channelId: String?,
    adId: String?,
    adType: String?,
    adIndex: String?
) : AnalyticsEvent(
    "AD_START",
    TrackerRegistry.getAdTrackers(),
    mutableMapOf<String, String>(
        "program_id" to (programId ?: ""),
        "channel_id" to (channelId ?: ""),
        "ad_id" to (adId ?: ""),
        "ad_type" to (adType ?: ""),
        "ad_index" to (adIndex ?: "")
    )
)
