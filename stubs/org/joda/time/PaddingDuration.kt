// Stand-in: Joda-Time's Duration as the player's Java code calls it, by the short member names B
// (getMillis) and h (getStandardSeconds), which a Joda Duration doesn't have; Kotlin reads millis.
package org.joda.time

import java.io.Serializable

class PaddingDuration(private val duration: Duration) : Serializable {
    val millis: Long
        get() = duration.millis

    fun B(): Long = duration.millis

    fun h(): Long = duration.standardSeconds

    fun toMillis(): Long = duration.millis

    companion object {
        @JvmField
        val ZERO = PaddingDuration(Duration.ZERO)
    }
}
