/*
 * Builds tracking objects from a label and TrackingContext; the variant with interaction data
 * always returns one, the plain variant may return null.
 */
package app.hub.listener

import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingContext
import com.lanvonex.core.tracking.model.InteractionTrackingData

interface TrackingObjectFactory {
    fun createTrackingObjectWithData(label: String, trackingContext: TrackingContext, interactionTrackingData: InteractionTrackingData): Tracking.TrackingObject
    fun createTrackingObject(label: String, trackingContext: TrackingContext): Tracking.TrackingObject?
}
