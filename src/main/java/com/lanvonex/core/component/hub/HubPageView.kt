package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.hubcontent.HubViewType

/**
 * A hub screen's view as [HubPresenter] drives it: its empty state, its recording count, the
 * outcome of a series recording request and the playlist messages.
 */
interface HubPageView : HubView {
    fun hideEmpty()
    fun showNumberOfRecordings()
    fun hideNumberOfRecordings()
    fun onSeriesRecordingActivated()
    fun onSeriesRecordingCanceled()
    fun showDeleteRecordingDialog(recordingId: Int, title: String, programId: Long, trackingReferenceLabel: String)
    fun showSeriesRecordingPreconditionFailed() {
    }
    fun onPlaylistFailed()
    fun onPlaylistTooLargeError()
    fun onPlaylistTooLargeWarning()
    fun onPlaylistFetchError()
    fun switchViewType(type: HubViewType)
    fun onHubViewTypeSelected(type: HubViewType)
    val isSeriesHubType: Boolean
}
