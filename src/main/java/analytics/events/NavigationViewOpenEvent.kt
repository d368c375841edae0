/*
 * NAVIGATION_VIEW_OPEN playback events; the swipe singleton sends user_interaction "swipe", and
 * the default one falls back to "default".
 */
package analytics.events

import tracking.AnalyticsEvent

sealed class NavigationViewOpenEvent(userInteraction: String = "default") : AnalyticsEvent(
    "NAVIGATION_VIEW_OPEN",
    TrackerRegistry.instance.playbackTrackers,
    mapOf("user_interaction" to userInteraction)
) {
    object SwipeNavigation : NavigationViewOpenEvent("swipe")
    object DefaultNavigation : NavigationViewOpenEvent()
}
