package jj

/**
 * The timeshift buffer of the channel playing: the wall-clock time its playback started at and
 * whether it plays now.
 */
interface Timeshift {
    fun currentMillis(): Long

    fun playing(): Boolean
}
