package recording

import com.lanvonex.core.model.RecordingInfo

/**
 * The recording a series request returned, if any, and whether the series is recorded later by
 * the backend.
 */
data class RecordingResult(
    val recording: RecordingInfo?,
    val seriesRecordedAsynchronously: Boolean
)
