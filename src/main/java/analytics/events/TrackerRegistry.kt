/*
 * Holds the tracker classes that ad and playback events are sent to. The setters must run before
 * any such event is built, because each getter throws while its list is empty.
 */
package analytics.events

import kotlin.reflect.KClass

object TrackerRegistry {

    private var PA_ELVAVIA_TRACKERS: List<KClass<*>> = listOf()
    private var AD_ELVAVIA_TRACKER: List<KClass<*>> = listOf()

    fun getAdTrackers(): List<KClass<*>> {
        if (AD_ELVAVIA_TRACKER.isEmpty()) {
            throw RuntimeException("AD_ELVAVIA_TRACKER is used and not set")
        } else {
            return AD_ELVAVIA_TRACKER.toList()
        }
    }

    fun getPlaybackTrackers(): List<KClass<*>> {
        if (PA_ELVAVIA_TRACKERS.isEmpty()) {
            throw RuntimeException("PA_ELVAVIA_TRACKER is used and not set")
        } else {
            return PA_ELVAVIA_TRACKERS.toList()
        }
    }

    /**
     * Each set replaces the previous list with a single class, so a later call overrides an
     * earlier one.
     */
    fun setAdTrackers(tracker: KClass<*>) {
        AD_ELVAVIA_TRACKER = listOf(tracker)
    }

    fun setPlaybackTrackers(tracker: KClass<*>) {
        PA_ELVAVIA_TRACKERS = listOf(tracker)
    }
}
