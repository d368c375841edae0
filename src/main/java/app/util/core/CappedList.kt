/*
 * A list that calls a listener after an add when its size has reached capacity.
 */
package app.util.core

class CappedList<T>(
    private val capacity:Int
) : MutableList<T> by mutableListOf(),
    FlushableBuffer<T> {
    override fun addAndNotify(item: T, listener: () -> Unit) {
        add(item)
        // Uses >=, so once full, every later add notifies again until clear is called.
        if(size>=capacity)
            listener.invoke()
    }

    override fun snapshot(): List<T> {
        return this.toList()
    }
}
