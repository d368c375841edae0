/*
 * Builds the AD_RESPONSE event for the ad trackers: four keys are always present with nulls as
 * empty strings, plus up to three optional keys.
 */
package analytics.events

import tracking.AnalyticsEvent

class AdResponseEvent(
    programId: String?,
    channelId: String?,
    adId: String?,
    adType: String?,
    adResponseLength: String? = null,
    adCount: String? = null,
    responseError: String? = null
) : AnalyticsEvent(
    "AD_RESPONSE",
    TrackerRegistry.instance.adTrackers,
    linkedMapOf(
        "program_id" to (programId.orEmpty()),
        "channel_id" to (channelId.orEmpty()),
        "ad_id" to (adId.orEmpty()),
        "ad_type" to (adType.orEmpty())
    ).apply {
        /**
         * Optional keys appear only for non-null arguments; for example, setting only
         * responseError gives five keys.
         */
        adResponseLength?.let {
            this@apply["ad_response_length"] = it
        }
        adCount?.let {
            this@apply["ad_count"] = it
        }
        responseError?.let {
            this@apply["response_error"] = it
        }
    }
)
