package rotation.sensor

import kotlin.math.abs

class AccelerometerReading(private val values: Array<Float>) {
    companion object Factory {
        /**
         * Compared inclusively against the absolute value, so readings of 0.3 and -0.3 both count
         * as near zero.
         */
        private const val MAX_NEAR_ZERO_VALUE = 0.3

        fun defaultReading(): AccelerometerReading {
            // -1000 on each axis is far outside normal readings, so the first real event compares
            // as different in differsFrom.
            return AccelerometerReading(arrayOf(-1000f, -1000f, -1000f))
        }
    }

    init {
        // Exactly three values (x, y, z) are required; any other count throws.
        if (values.size != 3) {
            throw IllegalArgumentException("The number of values provided does not match the " +
                    "number of values emitted by Sensor.TYPE_ACCELEROMETER.")
        }
    }

    /**
     * Returns true if the x-axis has a near-zero reading and the y-axis one is negative
     */
    val isUpright: Boolean
        get() = isXNearZero && values[1] < 0

    /**
     * Returns true if the y-axis has a near-zero reading and the x-axis one is negative
     */
    val isTiltedLeft: Boolean
        get() = isYNearZero && values[0] < 0

    val isXNearZero: Boolean
        get() = abs(values[0]) <= MAX_NEAR_ZERO_VALUE

    val isYNearZero: Boolean
        get() = abs(values[1]) <= MAX_NEAR_ZERO_VALUE

    /**
     * Only x and y are compared, so a change in z alone counts as no change.
     */
    fun differsFrom(newValues: Array<Float>): Boolean {
        return values[0] != newValues[0] || values[1] != newValues[1]
    }
}
