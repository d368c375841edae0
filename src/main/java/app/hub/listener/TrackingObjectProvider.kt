/*
 * Supplies the tracking object for a position, or null.
 */
package app.hub.listener

import com.lanvonex.core.tracking.Tracking

interface TrackingObjectProvider {
    fun getTrackingObject(position: Int): Tracking.TrackingObject?
}
