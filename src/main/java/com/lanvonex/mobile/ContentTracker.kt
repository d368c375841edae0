package com.lanvonex.mobile

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.tracking.Tracking

/** Opens a programme's or an on-demand video's screen, tracked under the screen it came from. */
interface ContentTracker {
    fun openProgram(cid: String, programId: Long, screen: Tracking.TrackingObject)
    fun playAvodVideo(avodVideo: AvodVideo, relatedVideos: List<AvodVideo>, screen: Tracking.TrackingObject)
}
