/*
 * A single build call derives the whole bar and keeps no state between calls. Two early returns
 * come first, one for no playable and one for an ad break. Otherwise the lock state, liveness and
 * seekability each feed both the progress mode and the seek buttons, so changing one flag moves
 * both. PlayerControlViewStateProvider passes isLive as whether a timeshift info exists, and never
 * passes an ad break.
 */
package playercontrols

import channels.ChannelData
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.Playable
import controls.CastPrefs
import controls.PlayerControlButtonViewState
import playables.ReplayPlayable
import playback.PlaybackState
import player.api.PlayerControl
import progressmode.CatchupMode
import progressmode.LiveMode
import progressmode.ProgressMode
import progressmode.TimeshiftMode
import javax.inject.Inject

/**
 * Works out the control bar for what plays: with nothing playing only close is there; during an
 * ad only skipping it; live streams seek only where timeshift allows, other streams freely
 * (forward only where the stream allows it); locked controls show but can't be pressed.
 */
class PlayerControlsBuilder @Inject constructor() : CastPrefs {

    override fun build(
        playable: Playable?,
        programInfo: ProgramBaseInfo?,
        playerControl: PlayerControl?,
        channelData: ChannelData?,
        playbackState: PlaybackState?,
        isControlsLocked: Boolean,
        isLive: Boolean,
        isAdBreak: Boolean,
        isLoading: Boolean
    ): PlayerControlButtonViewState {
        if (playable == null) {
            return PlayerControlButtonViewState(isLoading = isLoading, isMainHidden = true)
        }
        // The core player's play-when-ready flag decides first. If that cast fails, the given
        // control's isPaused decides, then the playable's own flag.
        val isPaused = (playerControl as? com.lanvonex.core.player.PlayerControl)?.let { !it.isPlayWhenReady() }
            ?: playerControl?.isPaused() ?: playable.isPaused
        if (isAdBreak) {
            return PlayerControlButtonViewState(
                skipAdsButton = ButtonStates.enabled,
                isPaused = isPaused,
                isLoading = isLoading,
                isMainHidden = true
            )
        }
        // Lock-dependent buttons take this value, so locking shows them disabled rather than
        // hiding them.
        val button = if (isControlsLocked) ButtonStates.disabled else ButtonStates.enabled
        val liveStream = playable.isLive || isLive
        // Example: a live playable with isLive false and no forward seeking gives seekable false,
        // so rewind and forward are hidden.
        val seekable = !liveStream || playable.streamInfo.isForwardSeekingAllowed
        val progressMode: ProgressMode = when {
            // Timeshift needs both flags. A live playable without timeshift info never seeks,
            // while isLive on a non-live playable still falls to CatchupMode.
            playable.isLive && isLive -> TimeshiftMode(seekable && !isControlsLocked)
            playable.isLive -> LiveMode(false)
            else -> CatchupMode(!isControlsLocked)
        }
        val forward = when {
            // A stream can be seekable without forward seeking only when it is not live, and then
            // forward shows but is disabled.
            !seekable -> ButtonStates.hidden
            playable.streamInfo.isForwardSeekingAllowed -> button
            else -> ButtonStates.disabled
        }
        // Play/pause hides while loading, and restart needs programme info. The menu,
        // picture-in-picture, fullscreen, volume and progress controls stay enabled even when the
        // controls are locked.
        return PlayerControlButtonViewState(
            playPauseButton = if (isLoading) ButtonStates.hidden else button,
            rewindButton = if (seekable) button else ButtonStates.hidden,
            forwardButton = forward,
            restartButton = if (programInfo != null && (playable is ReplayPlayable || liveStream)) button else ButtonStates.hidden,
            liveButton = if (!playable.isLive && channelData != null && playable is ReplayPlayable) button else ButtonStates.hidden,
            mediaMenuButton = ButtonStates.enabled,
            pipButton = ButtonStates.enabled,
            fullscreenButton = ButtonStates.enabled,
            volumeButton = ButtonStates.enabled,
            progress = ButtonStates.enabled,
            remainingTime = ButtonStates.enabled,
            isPaused = isPaused,
            isLoading = isLoading,
            isMainHidden = false,
            progressMode = progressMode
        )
    }
}
