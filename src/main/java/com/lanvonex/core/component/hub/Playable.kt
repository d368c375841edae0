package com.lanvonex.core.component.hub

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.tracking.Tracking

/**
 * A hub view that can start playback of a teaser's content; by default it plays nothing.
 */
interface Playable {
    fun play(contentId: String, contentType: TeasableType, title: String, trackingReferenceLabel: Tracking.TrackingObject) {
    }
}
