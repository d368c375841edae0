package recording

/** The recording status and quality of a programme as its details show them. */
interface RecordingView {
    fun setExpirationStatusVisibility(visibility: Int)

    fun setRecordingProgressVisibility(visibility: Int)

    fun setRecordingStatusVisibility(visibility: Int)

    fun setRecordingProgress(progress: Int)

    fun setRecordingStatusIcon(drawable: Int)

    fun showExpirationStatus(expirationStatus: String)

    fun setRecordingStatus(recordingStatus: String)

    fun setRecordingInfoVisible(isVisible: Boolean)

    fun setQuality(quality: CharSequence)

    fun setQualityVisibility(visibility: Int)

    fun setQualityInfoVisible(isVisible: Boolean)
}
