package com.lanvonex.core.component.hub.series

import com.lanvonex.core.tracking.Tracking.TrackingObject
import recording.RecordingViewState
import season.SeriesSeasonFragment

/**
 * The series screen as SeriesHubPresenter drives it: the series' head and season tabs, its series
 * recording switch, the episodes' actions and options sheet, and the messages of its recording
 * changes. It also hosts the season pages ([SeriesSeasonFragment.Listener]).
 */
interface SeriesView : SeriesSeasonFragment.Listener {

    fun showSeries(seriesViewState: SeriesViewState)

    fun showSeriesError()

    fun selectSeasonTab(season: Int)

    fun collapseAppBar()

    fun clear()

    fun enableRecordingSwitch()

    fun disableRecordingSwitch()

    fun hideRecordingControls()

    fun onPlayRecording(id: Long, trackingReferenceLabel: TrackingObject)

    fun onChannelAction(cid: String, trackingReferenceLabel: TrackingObject)

    fun showEpisodeBottomSheet(episodeViewState: EpisodeViewState, bottomSheetActionItemList: List<RecordingViewState.RecordingAction>)

    fun showRecordingConfirmation(programTitle: String, episodeTitle: String)

    fun showRecordingActivated()

    fun showRecordingCanceled()

    fun showRemoveRecordingDialog(messageRes: Int, title: String)

    fun showConfirmRemoveDialog(pendingAction: () -> Unit)

    fun showUndeleteSnackBar(title: String?, id: Long)

    fun showUndeleteSuccess()

    fun showUndeleteFailure()

    fun showAlert(messageRes: Int)

    fun showPlaylistError()

    fun showPlaylistLoadFailed()

    fun showPlaylistTooLargeWarning()

    fun showPlaylistTooLargeError()

    fun trackRecordingSet(id: Long, cid: String, trackingReferenceLabel: TrackingObject, enabled: Boolean)

    fun trackRecordingRemoved(id: Long, cid: String, trackingReferenceLabel: TrackingObject)

    /** The series screen loads each season's episodes at once: there is no further page to load. */
    override fun onLoadMore() {}
}
