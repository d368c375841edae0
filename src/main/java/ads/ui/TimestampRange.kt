package ads.ui

/**
 * A range between two timestamps.
 */
interface TimestampRange {
    /**
     * This interface enforces no ordering between startMillis and endMillis.
     */
    val startMillis: Long

    val endMillis: Long
}
