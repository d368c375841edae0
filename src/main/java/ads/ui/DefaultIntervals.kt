/*
 * Fixed range from 30 seconds to 1 minute, that is, 30000 to 60000 milliseconds.
 */
package ads.ui

import java.util.concurrent.TimeUnit

object DefaultIntervals : TimestampRange {
    override val startMillis: Long
        get() = TimeUnit.SECONDS.toMillis(30)
    override val endMillis: Long
        get() = TimeUnit.MINUTES.toMillis(1)
}
