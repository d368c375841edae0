package com.lanvonex.core.component.hub.series

import com.lanvonex.core.tracking.Tracking
import recording.RecordingViewState

/** Hears an episode list's rows: an episode's action, a tap on it (in selection mode), and its recording's state. */
interface EpisodeListView {
    fun onEpisodeAction(episodeAction: EpisodeAction, trackingObject: Tracking.TrackingObject)

    fun onEpisodeClicked(episodeViewState: EpisodeViewState)

    fun onEpisodeRecordingChanged(episodeViewState: EpisodeViewState, recordingViewState: RecordingViewState)
}
