package app.util.core

/**
 * Buffer that adds items and calls a listener once it is due to be flushed.
 */
interface FlushableBuffer<T> {
    /**
     * The listener is passed with each item. When it runs is up to the implementation.
     */
    fun  addAndNotify(item: T, listener: () -> Unit)
    fun clear()
    fun snapshot():List<T>
}
