package hubview

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking
import app.teaser.Teaser2

/**
 * What a hub screen does with the outcome of a teaser action or a recording request. The members
 * with an empty body are actions that a hub view may leave alone.
 */
interface HubViewListener {
    fun onVodSeriesClick(vodSeries: VodSeries, seasonId: String?, episodeId: String?, trackingLabel: Tracking.TrackingObject)

    fun onChannelTeaserClick(programId: Long, cid: String, trackingReferenceLabel: Tracking.TrackingObject)

    fun onTeaserCollectionSelected(subNavigationId: String)

    fun showUndeleteHint(channelTitle: String?, programLastChangeTs: Long)

    fun confirmPendingAction(pendingAction: () -> Unit)

    fun onAddedToPlaylist()

    fun onPlaylistError()

    fun onUndeleteSuccess()

    fun onUndeleteFailed()

    fun onLocalRecordingStop()

    fun onStopRecordingFailed()

    fun showRecordingAlreadyScheduled() {
    }

    fun showSeriesCancelError() {
    }

    fun openSeriesRecording(seriesId: Int, channelId: String, title: String, trackingReferenceLabel: Tracking.TrackingObject) {
    }

    fun onPageTracked(teaser: Teaser2, trackingReferenceLabel: Tracking.TrackingObject) {
    }

    fun openAvodSeries(series: AvodVideo, trackingReferenceLabel: Tracking.TrackingObject) {
    }

    fun openPage(page: String, trackingReferenceLabel: Tracking.TrackingObject) {
    }

    fun showInfo(info: String) {
    }
}
