package time

/** The wall clock that the player and the trackers read, in milliseconds since the epoch. */
open class TimeProvider {

    fun now(): Long = System.currentTimeMillis()

    val currentTime: Long
        get() = now()

    fun currentTimeMillis(): Long = now()
}
