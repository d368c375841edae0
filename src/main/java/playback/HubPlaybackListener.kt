package playback

import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking

/**
 * The host of a hub screen: records an episode, updates a recording and opens a VOD series or a hub page that a teaser points to.
 */
interface HubPlaybackListener {
    fun recordEpisode(programId: Long, cid: String, trackingReferenceLabel: Tracking.TrackingObject, shouldRecord: Boolean)

    fun updateRecording(cid: String, trackingReferenceLabel: Tracking.TrackingObject)

    fun onVodSeriesClick(vodSeries: VodSeries, seasonId: String?, episodeId: String?, trackingLabel: Tracking.TrackingObject)

    fun openPage(page: String)
}
