/*
 * Receives requests to start playback for each kind of content, plus a stop notification.
 * PlayerPresenter passes fromWatchIntent as true only when it routes a changed watch intent. Only
 * startTimeshiftPlayback, startLivePlayback and startReplayPlayback have default arguments, and
 * the presenter's direct calls rely on them. onChannelSelected and onUpcomingRecallSelected have
 * default bodies that funnel into live and replay playback.
 */
package com.lanvonex.core.views

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking.TrackingObject

import app.player.ads.ReplayAdType

interface WatchIntentListener {
    fun onPlaybackStopped()
    fun startRecordingPlayback(
        recordingInfo: RecordingInfo,
        trackingObject: TrackingObject?,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        fromWatchIntent: Boolean
    )
    fun startAvodPlayback(
        avodVideo: AvodVideo,
        trackingObject: TrackingObject?,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        fromWatchIntent: Boolean
    )
    fun startVodTrailerPlayback(
        vodTrailerInfo: VodTrailerInfo,
        tracking: TrackingObject?,
        startPositionInMs: Long,
        fromWatchIntent: Boolean
    )
    fun startVodEpisodePlayback(
        vodEpisodePlayableData: VodEpisodePlayableData,
        vodStatus: VodStatus?,
        trackingObject: TrackingObject?,
        startPositionInMs: Long,
        fromWatchIntent: Boolean
    )
    fun startVodMoviePlayback(
        vodMovie: VodMovie,
        vodStatus: VodStatus?,
        svodTerm: Term?,
        trackingObject: TrackingObject?,
        startPositionInMs: Long,
        fromWatchIntent: Boolean
    )
    /**
     * fromWatchIntent defaults to false for direct requests such as
     * PlayerPresenter.startWatchAtPosition.
     */
    fun startTimeshiftPlayback(
        cid: String,
        trackingObject: TrackingObject?,
        startPositionInMs: Long,
        timeshiftRegisteredAtTimeInSecs: Int,
        playWhenReady: Boolean,
        fromWatchIntent: Boolean = false
    )

    /**
     * The defaults give a plain request: confirmation is not skipped and the call does not come
     * from a watch intent. PlayerPresenter's startCidWatch and startRecallWatch use these
     * defaults.
     */
    fun startLivePlayback(
        cid: String,
        trackingObject: TrackingObject?,
        skipConfirmation: Boolean = false,
        fromWatchIntent: Boolean = false
    )

    fun startLpvrTimeshiftPlayback(waParam: LpvrTimeshiftWatchIntentParam)

    /**
     * skipConfirmation and fromWatchIntent default to false; only the watch-intent path passes
     * them explicitly.
     */
    fun startReplayPlayback(
        programInfo: ProgramInfo,
        trackingObject: TrackingObject?,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        replayAdType: ReplayAdType,
        skipConfirmation: Boolean = false,
        fromWatchIntent: Boolean = false
    )

    /** A channel was chosen from the player: it plays live. */
    fun onChannelSelected(cid: String, playerScreen: TrackingObject?, hideOverlay: Boolean) {
        // The default body ignores hideOverlay and uses the live-playback defaults.
        startLivePlayback(cid, playerScreen)
    }

    /** A programme that has not started yet was chosen to follow the current one: it plays as replay. */
    fun onUpcomingRecallSelected(
        programInfo: ProgramInfo,
        trackingObject: TrackingObject?,
        startPositionAfterPadding: Long,
        autoHideOverlay: Boolean,
        replayAdState: ReplayAdType
    ) {
        // playWhenReady is always true here, and the default body does not use autoHideOverlay.
        startReplayPlayback(programInfo, trackingObject, startPositionAfterPadding, true, replayAdState)
    }
}
