package app.config2

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The presenters that follow the app's configuration while they are shown: each registers when it
 * starts and unregisters when it is released.
 */
object ConfigObserver {
    private val observers = CopyOnWriteArraySet<Any>()

    fun register(observer: Any) {
        observers.add(observer)
    }

    fun unregister(observer: Any) {
        observers.remove(observer)
    }
}
