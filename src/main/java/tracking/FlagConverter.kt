package tracking

/**
 * Checks if an integer value represents a true flag (1).
 * @return true if value is 1, false otherwise.
 */
fun Int.isTrue(): Boolean = this == 1
