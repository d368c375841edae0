package tracking

import com.lanvonex.core.tracking.Tracking

/** What the screens track through the tracking dispatcher: an event by its category, action, objects and label. */
interface TrackingHelper {
    fun trackEvent(
        category: Tracking.TrackingObject?,
        action: String?,
        primaryObject: Tracking.TrackingObject?,
        secondaryObject: Tracking.TrackingObject?,
        label: String?
    )
}
