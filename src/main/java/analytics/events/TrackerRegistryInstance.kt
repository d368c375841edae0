package analytics.events

import kotlin.reflect.KClass

/**
 * The registry as the events read it: TrackerRegistry.instance, with its tracker lists as
 * properties.
 */
val TrackerRegistry.instance: TrackerRegistry
    get() = this

val TrackerRegistry.playbackTrackers: List<KClass<*>>
    get() = getPlaybackTrackers()

val TrackerRegistry.adTrackers: List<KClass<*>>
    get() = getAdTrackers()
