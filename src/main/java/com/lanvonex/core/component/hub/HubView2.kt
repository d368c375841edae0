/*
 * Declares what a hub screen must do beyond the base view, series recording, playback, hub
 * listener, teaser listener and series tracking interfaces it extends: open and play movies,
 * episodes, recordings and ad videos, show options, messages and dialogs, and update recording
 * state. Only playOfflineRecording has a default body, and it does nothing.
 */
package com.lanvonex.core.component.hub

import bottomsheet.MediaBottomSheetContract
import com.lanvonex.core.component.hub.series.SeriesRecordingListener
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import hubview.HubViewListener
import recording.RecordingViewState
import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser
import teaserview.TeaserListener
import view.BaseView
import vod.series.VodSeriesTracker

interface HubView2 : BaseView, SeriesRecordingListener, Playable, HubViewListener, TeaserListener,
    VodSeriesTracker {
    fun openAvodVideo(
        avodVideo: AvodVideo,
        screen: Tracking.TrackingObject
    )

    fun showSubNavigation(subNavigationPublicId: String)

    fun playVodMovie(
        vodMovie: VodMovie,
        status: VodStatus?,
        source: Term?,
        trackingObject: Tracking.TrackingObject
    )

    /**
     * Marks the hub item with this id as recording or not, tagged with the given tracking object.
     */
    fun updateRecording(
        hubItemId: String,
        isRecording: Boolean,
        trackingObject: Tracking.TrackingObject
    )

    /**
     * drillDownOptions lists the recording actions offered for this program teaser.
     */
    fun showOptions(
        programTeaser: ProgramTeaser,
        drillDownOptions: List<RecordingViewState.RecordingAction>
    )

    fun showMessage(message: String)

    fun playOfflineRecording(
        offlineLocalRecording: OfflineLocalRecording,
        trackingReferenceLabel: Tracking.TrackingObject
    ) {
    }

    fun openSeriesDetail(seriesTeaser: EditorialPageTeaser)

    fun playRecording(
        programId: Long,
        term: Tracking.TrackingObject
    )

    fun showProgramDetail(avodVideoData: AvodTeaser)

    fun showProgram(mediaBottomSheet: MediaBottomSheetContract)

    fun hideLoading()

    /**
     * programTeaserId identifies the hub item alongside the numeric program id.
     */
    fun recordEpisode(
        programId: Long,
        programTeaserId: String,
        source: Tracking.TrackingObject,
        forceRecord: Boolean
    )

    fun showDialog(title: String, message: String?)

    fun watchRecording(params: RecordingWatchIntentParams)

    fun playVodEpisode(
        episodeData: VodEpisodePlayableData,
        vodStatus: VodStatus?,
        trackingObject: Tracking.TrackingObject
    )

    fun clear()
}
