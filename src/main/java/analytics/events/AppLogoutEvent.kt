/*
 * A single APP_LOGOUT event with no extra values. Its first use throws if the playback trackers
 * are not yet set.
 */
package analytics.events

import analytics.AnalyticsEvent

object AppLogoutEvent : AnalyticsEvent("APP_LOGOUT", TrackerRegistry.getPlaybackTrackers())
