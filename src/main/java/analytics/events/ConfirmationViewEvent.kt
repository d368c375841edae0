/*
 * Builds CONFIRMATION_VIEW playback events whose subclasses fix the confirmation_response value
 * for a given content string.
 */
package analytics.events

import tracking.AnalyticsEvent

sealed class ConfirmationViewEvent(content: String, confirmationResponse: String) :
    AnalyticsEvent(
        "CONFIRMATION_VIEW",
        TrackerRegistry.instance.playbackTrackers,
        mapOf("content" to content, "confirmation_response" to confirmationResponse)
    ) {
    class ConfirmationAccepted(content: String) : ConfirmationViewEvent(content, "1")
    /**
     * Rejected, ignored and declined all send "0", so the parameter only tells acceptance apart
     * from every other outcome.
     */
    class ConfirmationRejected(content: String) : ConfirmationViewEvent(content, "0")
    class ConfirmationIgnored(content: String) : ConfirmationViewEvent(content, "0")
    class ConfirmationDeclined(content: String) : ConfirmationViewEvent(content, "0")
}
