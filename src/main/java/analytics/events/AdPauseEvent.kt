/*
 * Builds pause events for the ad trackers, which TrackerRegistry must already hold or construction
 * throws. Null program or channel ids are sent as empty strings, and a Long program id of 42
 * becomes "42".
 */
package analytics.events

import analytics.AnalyticsEvent

sealed class AdPauseEvent(
    name: String,
    programId: String?,
    channelId: String?,
    adId: String? = null
) : AnalyticsEvent(
    name,
    TrackerRegistry.getAdTrackers(),
    mutableMapOf<String, String>(
        "program_id" to (programId ?: ""),
        "channel_id" to (channelId ?: ""),
    ).apply {
        /**
         * Only subclasses given an ad id get ad_id, so ContentPauseEvent never carries it.
         */
        if (adId != null) {
            put("ad_id", adId)
        }
    }
) {
    class ContentPauseEvent(programId: Long?, channelId: String?) :
        AdPauseEvent("PAUSE", programId?.toString(), channelId)

    class AdPauseDisplayEvent(programId: Long?, channelId: String?, adId: String) :
        AdPauseEvent("AD_PAUSE_DISPLAY", programId?.toString(), channelId, adId)

    class AdPause10SecEvent(programId: Long?, channelId: String?, adId: String) :
        AdPauseEvent("AD_PAUSE_10_SEC", programId?.toString(), channelId, adId)
}
