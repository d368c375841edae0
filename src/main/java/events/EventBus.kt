package events

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's event bus: a presenter is registered while its screen is started, and paused while
 * the screen is in the background.
 */
object EventBus {
    private val subscribers = CopyOnWriteArraySet<Any>()
    private val paused = CopyOnWriteArraySet<Any>()

    @JvmStatic
    fun register(subscriber: Any) {
        subscribers.add(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
        paused.remove(subscriber)
    }

    /** Only a registered subscriber can be paused. */
    @JvmStatic
    fun pause(subscriber: Any) {
        if (subscriber in subscribers) paused.add(subscriber)
    }

    @JvmStatic
    fun resume(subscriber: Any) {
        paused.remove(subscriber)
    }
}
