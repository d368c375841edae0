/*
 * Holds one pending event made of a primary object, a secondary object and a label. A flush
 * forwards it once through the dispatcher's trackEvent and then clears it, so a second flush sends
 * nothing.
 */
package tracking2

import com.lanvonex.core.tracking.Tracking

class TrackingBatcher(private val trackingHelper: TrackingDispatcher) {

    private var pendingLabel: String? = null
    private var pendingSecondaryObject: Tracking.TrackingObject? = null
    private var pendingPrimaryObject: Tracking.TrackingObject? = null

    /**
     * The category and action are always sent as null. Clearing happens after the send, so a
     * throwing send leaves the data pending.
     */
    fun flush() {
        if (hasPendingData()) {
            trackingHelper.trackEvent(
                null, null, pendingPrimaryObject,
                pendingSecondaryObject, pendingLabel
            )
            pendingPrimaryObject = null
            pendingSecondaryObject = null
            pendingLabel = null
        }
    }

    private fun hasPendingData(): Boolean {
        // Any single non-null field is enough, so a lone label is sent with null objects.
        return pendingLabel != null || pendingSecondaryObject != null || pendingPrimaryObject != null
    }
}
