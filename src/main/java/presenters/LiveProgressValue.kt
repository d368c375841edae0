package presenters

/**
 * The time range of a live item, start and end in epoch milliseconds.
 */
data class LiveProgressValue(val start: Long, val end: Long)
