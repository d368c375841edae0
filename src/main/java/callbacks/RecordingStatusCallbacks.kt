package callbacks

/** The recording status line of a programme's details: status text and icon, progress and expiry. */
interface RecordingStatusCallbacks {
    fun setExpirationStatusVisibility(visibility: Int)

    fun setRecordingProgressVisibility(visibility: Int)

    fun setRecordingStatusVisibility(visibility: Int)

    fun setRecordingProgress(progress: Int)

    fun setRecordingStatusIcon(drawable: Int)

    fun setExpirationStatus(expirationStatus: String)

    fun setRecordingStatus(recordingStatus: String)
}
