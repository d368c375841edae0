package app.teaser

/** Recording ids of a programme teaser; null where there is no such recording. */
data class RecordingParams(
    val recordingId: Long? = null,
    val localRecordingId: Long? = null
)
