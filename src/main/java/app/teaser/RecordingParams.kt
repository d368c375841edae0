package app.teaser

/**
 * Recording ids of a programme teaser; null where there is no such recording. programId, seriesId
 * and canRecord describe the programme that could be recorded.
 */
data class RecordingParams(
    val recordingId: Long? = null,
    val localRecordingId: Long? = null,
    val programId: Long? = null,
    val seriesId: Int? = null,
    val canRecord: Boolean = true
)
