package recordinginfo

import com.lanvonex.core.model.RecordingInfo

/**
 * A recording looked up by its id.
 */
sealed class RecordingResult {
    data class Success(val recordingInfo: RecordingInfo) : RecordingResult()
    object NotFound : RecordingResult()
}
