package controls

import playercontrols.ButtonState
import playercontrols.ButtonStates
import progressmode.ProgressMode

/**
 * playercontrols' PlayerControlButtonViewState under the name the playback presenter uses; the
 * controls builder gives this one so that it serves under both names.
 */
class PlayerControlButtonViewState(
    playPauseButton: ButtonState = ButtonStates.hidden,
    rewindButton: ButtonState = ButtonStates.hidden,
    forwardButton: ButtonState = ButtonStates.hidden,
    restartButton: ButtonState = ButtonStates.hidden,
    liveButton: ButtonState = ButtonStates.hidden,
    mediaMenuButton: ButtonState = ButtonStates.hidden,
    pipButton: ButtonState = ButtonStates.hidden,
    fullscreenButton: ButtonState = ButtonStates.hidden,
    volumeButton: ButtonState = ButtonStates.hidden,
    progress: ButtonState = ButtonStates.hidden,
    remainingTime: ButtonState = ButtonStates.hidden,
    skipAdsButton: ButtonState = ButtonStates.hidden,
    isPaused: Boolean = false,
    isLoading: Boolean = false,
    isMainHidden: Boolean = false,
    progressMode: ProgressMode? = null
) : playercontrols.PlayerControlButtonViewState(
    playPauseButton, rewindButton, forwardButton, restartButton, liveButton, mediaMenuButton,
    pipButton, fullscreenButton, volumeButton, progress, remainingTime, skipAdsButton, isPaused,
    isLoading, isMainHidden, progressMode
)
