/*
 * Supplies a log tag taken from the core AdjustTracking class's simple name.
 */
package tracking2

import com.lanvonex.core.tracking.AdjustTracking

internal object AdjustLogTags {
    val TAG: String = AdjustTracking::class.java.simpleName
}
