/*
 * AUDIO_CHANGE playback event carrying the chosen label as audio_option.
 */
package analytics.events

import tracking.AnalyticsEvent

class AudioChangeEvent(label: String) : AnalyticsEvent(
    "AUDIO_CHANGE",
    TrackerRegistry.instance.playbackTrackers,
    mapOf("audio_option" to label)
)
