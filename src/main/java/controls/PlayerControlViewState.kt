package controls

/**
 * The player's whole control state as the host shows it outside the video (notification,
 * picture-in-picture, the fragment's own controls): the stream info, the buttons, whether the
 * overlay is up and whether a PIN is asked for.
 */
class PlayerControlViewState(
    val info: PlayerStreamInfoViewState,
    val buttons: PlayerControlButtonViewState,
    val isShowingControls: Boolean,
    val isPinRequired: Boolean
)
