/*
 * Provides a log tag from TrackingDispatcher's simple class name, used in its debug logs.
 */
package tracking2

internal object TrackingDispatcherTags {
    val TAG: String = TrackingDispatcher::class.java.simpleName
}
