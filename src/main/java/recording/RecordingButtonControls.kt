package recording

/**
 * The recording button of a player's controls.
 */
interface RecordingButtonControls {
    fun setRecordingButtonVisibility(visibility: Int)

    fun setRecordingButtonText(textResId: Int)

    fun setRecordingButtonIconFont(iconFontRes: Int)

    fun setRecordingButtonActivated(activated: Boolean)
}
