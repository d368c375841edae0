/*
 * Reports a stream request to the playback trackers, recording which user action started it and,
 * optionally, the content category, position and ids. The action is sent by its label, and
 * fromLabel maps a label string back to one of the UserInteraction objects.
 */
package analytics.events

import analytics.AnalyticsEvent

class StreamRequestEvent(
    userInteraction: UserInteraction,
    category: String?,
    index: Int?,
    contentIds: List<String>?,
    contentIdTypes: List<String>?
) :
    AnalyticsEvent(
        "STREAM_REQUEST",
        TrackerRegistry.getPlaybackTrackers(),
        mutableMapOf<String, String>(
            "user_interaction" to userInteraction.label
        ).apply {
            if (category != null) put("content_category", category)
            /**
             * An index of 0 is still sent, as "0"; only null leaves content_index out.
             */
            if (index != null) put("content_index", index.toString())
            /**
             * Lists are joined with commas and no spaces, so ["a", "b"] is sent as "a,b", and an
             * empty list still sends the key with an empty value.
             */
            if (contentIds != null) put("content_id_array", contentIds.joinToString(","))
            if (contentIdTypes != null) put("content_id_type_array", contentIdTypes.joinToString(","))
        }) {
    sealed class UserInteraction(val label: String) {
        object DefaultInteraction : UserInteraction("default")
        object ZappingUpInteraction : UserInteraction("zapping up")
        object ZappingDownInteraction : UserInteraction("zapping down")
        object PreviousChannelInteraction : UserInteraction("previous channel")
        object NumberKeysInteraction : UserInteraction("number keys")
        object SwipeLeftInteraction : UserInteraction("swipe left")
        object SwipeRightInteraction : UserInteraction("swipe right")
        object RemoteCastInteraction : UserInteraction("remote cast")
        object DeeplinkInteraction : UserInteraction("deeplink")
        object AppStartInteraction : UserInteraction("app start")
        object RecordingRemovedInteraction : UserInteraction("recording removed")
        object VoiceCommandInteraction : UserInteraction("voice command")

        companion object {
            /**
             * Matching is exact and case-sensitive. Null, "default" and any unknown label all fall
             * back to DefaultInteraction.
             */
            fun fromLabel(label: String?): UserInteraction =
                when (label) {
                    "zapping up" -> ZappingUpInteraction
                    "zapping down" -> ZappingDownInteraction
                    "previous channel" -> PreviousChannelInteraction
                    "number keys" -> NumberKeysInteraction
                    "swipe left" -> SwipeLeftInteraction
                    "swipe right" -> SwipeRightInteraction
                    "remote cast" -> RemoteCastInteraction
                    "deeplink" -> DeeplinkInteraction
                    "app start" -> AppStartInteraction
                    "recording removed" -> RecordingRemovedInteraction
                    "voice command" -> VoiceCommandInteraction
                    else -> DefaultInteraction
                }
        }
    }
}
