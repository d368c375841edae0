package avod

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.tracking.Tracking

/**
 * Plays an ad-funded video, or opens it first.
 */
interface AvodVideoListener {
    fun onAvodVideoPlay(avodVideo: AvodVideo, trackingReferenceLabel: Tracking.TrackingObject)

    fun openAvodVideo(avodVideo: AvodVideo, trackingReferenceLabel: Tracking.TrackingObject)
}
