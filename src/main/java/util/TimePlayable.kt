package util

/** A recording made at [utcTime] (in ms) can be played once that time has passed. */
fun isTimePlayable(utcTime: Long): Boolean = utcTime <= System.currentTimeMillis()
