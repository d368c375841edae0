/*
 * Callback interface that receives a tracking object for either a whole hub page or a single hub
 * content.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.tracking.Tracking

interface HubTrackingListener {

    fun onPageTracked(page: HubPage, trackingObject: Tracking.TrackingObject)
    fun onHubContentTracked(hubContent: HubContent, trackingObject: Tracking.TrackingObject)
}
