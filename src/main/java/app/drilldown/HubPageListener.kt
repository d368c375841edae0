/*
 * Callbacks a hub view receives beyond HubView2: page selection, series-recording feedback and a
 * recording confirm dialog; the precondition-failed hook does nothing by default.
 */
package app.drilldown

import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubView2
import com.lanvonex.core.tracking.Tracking.TrackingObject

interface HubPageListener : HubView2 {
    fun onHubPageSelected(hubPage: HubPage, label: TrackingObject)
    fun showSeriesRecordingActivated()
    fun showRecordingConfirmDialog(dialogResId: Int, title: String, token: Long, trackingReferenceLabel: String)
    fun showSeriesRecordingPreconditionFailed() {
    }
}
