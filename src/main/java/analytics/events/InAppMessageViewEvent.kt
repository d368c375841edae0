/*
 * Builds IN_APP_MESSAGE_VIEW playback events; the two subclasses fix interaction_type to Dismissed
 * or Actioned, so callers supply only the message code.
 */
package analytics.events

import tracking.AnalyticsEvent

sealed class InAppMessageViewEvent(messageCode: String, interactionType: String) : AnalyticsEvent(
    "IN_APP_MESSAGE_VIEW",
    TrackerRegistry.instance.playbackTrackers,
    mapOf("message_code" to messageCode, "interaction_type" to interactionType)
) {
    class MessageDismissed(messageCode: String) : InAppMessageViewEvent(messageCode, "Dismissed")
    class MessageActioned(messageCode: String) : InAppMessageViewEvent(messageCode, "Actioned")
}
