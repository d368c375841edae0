/*
 * Builds the AD_COMPLETE event for the ad trackers, turning each null argument into an empty
 * string so all six keys are always present, in declared order.
 */
package analytics.events

import tracking.AnalyticsEvent

class AdCompleteEvent(
    programId: String?,
    channelId: String?,
    adId: String?,
    adType: String?,
    adIndex: String?,
    assetLength: String?
) : AnalyticsEvent(
    "AD_COMPLETE",
    TrackerRegistry.instance.adTrackers,
    linkedMapOf(
        "program_id" to (programId.orEmpty()),
        "channel_id" to (channelId.orEmpty()),
        "ad_id" to (adId.orEmpty()),
        "ad_type" to (adType.orEmpty()),
        "ad_index" to (adIndex.orEmpty()),
        "asset_length" to (assetLength.orEmpty())
    )
)
