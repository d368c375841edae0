package timeshift

/**
 * Where a channel's timeshift window starts: [start] in seconds since the epoch (0: not yet
 * registered). The timeshift streams add the playback position to it to find the programme.
 */
class TimeshiftSettings(val start: Long = 0L) {
    fun startTimeSeconds(): Long = start

    /** The window's end (seconds): a timeshift window runs up to the live edge, now. */
    val end: Long get() = System.currentTimeMillis() / 1000
}
