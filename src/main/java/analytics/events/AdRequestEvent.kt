/*
 * Builds the AD_REQUEST event for the ad trackers, with null ids and types mapped to empty
 * strings.
 */
package analytics.events

import tracking.AnalyticsEvent

class AdRequestEvent(
    programId: String?,
    channelId: String?,
    adId: String?,
    adType: String?,
    adRequestLength: String? = null
) : AnalyticsEvent(
    "AD_REQUEST",
    TrackerRegistry.instance.adTrackers,
    mutableMapOf(
        "program_id" to (programId.orEmpty()),
        "channel_id" to (channelId.orEmpty()),
        "ad_id" to (adId.orEmpty()),
        "ad_type" to (adType.orEmpty())
    ).apply {
        /**
         * The key is added only when a length is given, so null leaves it out.
         */
        adRequestLength?.let {
            this@apply["ad_request_length"] = it
        }
    }
)
