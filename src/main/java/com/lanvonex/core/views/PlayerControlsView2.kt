/*
 * Contract for a player controls view. On top of the recording button controls it inherits, it
 * accepts playback start requests, show and hide commands for programme info, status, ad overlay,
 * seek bar and settings, and view states for buttons, stream info, progress and ad cues.
 */
package com.lanvonex.core.views

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking.TrackingObject

import app.player.ads.ReplayAdType
import controls.PlayerControlButtonViewState
import controls.PlayerControlStreamInfoViewState
import recording.RecordingButtonControls

interface PlayerControlsView2 : RecordingButtonControls {

    /**
     * Takes the same arguments as PlayerPresenter.startWatchAtPosition, but the tracking object
     * must be non-null here.
     */
    fun startWatchAtPosition(
        cid: String,
        trackingObject: TrackingObject,
        startPositionInMs: Long,
        timeshiftRegisteredAtTimeInSecs: Int,
        playWhenReady: Boolean
    )

    fun showProgramInfo()
    fun hideProgramInfo()
    fun showStatus()
    fun showAdOverlay()
    fun hideAdOverlay()

    fun showProgramBase(programBaseInfo: ProgramBaseInfo)
    fun startCidWatch(cid: String, trackingObject: TrackingObject)
    fun setPlayerIdle(state: Int)
    fun showSeekBar()
    fun hideSeekBar()
    fun showBuffering()
    fun setPlayerState(message: FastForwardErrorMessage)
    /**
     * Unlike the presenter's startReplay, this requires a non-null tracking object.
     */
    fun startReplay(
        programInfo: ProgramInfo,
        trackingObject: TrackingObject,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        replayAdType: ReplayAdType
    )

    fun hideControls()
    fun showSettings()
    fun setAdCues(adCues: List<AdCueSpan>)
    fun setPlayerControlStreamInfoViewState(viewState: PlayerControlStreamInfoViewState)
    fun setPlayerControlsViewState(viewState: PlayerControlButtonViewState)
    fun setProgress(playerProgressViewState: ViewProgress)
}
