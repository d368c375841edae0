package recording

/**
 * The record button of a player's controls (or of a detail screen): whether it shows, its state
 * while recording, and its label and icon.
 */
interface RecordingButtonControls {
    fun setRecordingButtonActivated(isRecording: Boolean)
    fun setRecordingButtonText(stringResId: Int)
    fun setRecordingButtonIconFont(fontRes: Int)
    fun setRecordingButtonVisibility(visibility: Int)

    /** Clears the button's state; a button that keeps none has nothing to clear. */
    fun reset() {}
}
