package playercontrols

import progressmode.ProgressMode

/**
 * What the player control bar shows: each button's state, whether playback is paused, the seek
 * bar's mode (null: no seek bar) and whether the main controls are hidden (PIN, ad, loading).
 */
open class PlayerControlButtonViewState(
    val playPauseButton: ButtonState = ButtonStates.hidden,
    val rewindButton: ButtonState = ButtonStates.hidden,
    val forwardButton: ButtonState = ButtonStates.hidden,
    val restartButton: ButtonState = ButtonStates.hidden,
    val liveButton: ButtonState = ButtonStates.hidden,
    val mediaMenuButton: ButtonState = ButtonStates.hidden,
    val pipButton: ButtonState = ButtonStates.hidden,
    val fullscreenButton: ButtonState = ButtonStates.hidden,
    val volumeButton: ButtonState = ButtonStates.hidden,
    val progress: ButtonState = ButtonStates.hidden,
    val remainingTime: ButtonState = ButtonStates.hidden,
    val skipAdsButton: ButtonState = ButtonStates.hidden,
    val isPaused: Boolean = false,
    val isLoading: Boolean = false,
    val isMainHidden: Boolean = false,
    val progressMode: ProgressMode? = null
) {
    // The cast controllers' names: the play/pause button's state, and whether the stream's
    // information is hidden with the main controls (PIN, ad, loading).
    val playPauseButtonState: ButtonState get() = playPauseButton
    val isStreamInfoHidden: Boolean get() = isMainHidden
}
