package util

/** The length of the span from start to end, in milliseconds. */
fun calculateDuration(startInMillis: Long, endInMillis: Long): Long = endInMillis - startInMillis
