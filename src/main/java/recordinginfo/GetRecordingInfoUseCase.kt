/*
 * Takes only the first list the data source emits for the id: its first entry becomes Success, and
 * an empty list becomes NotFound.
 */
package recordinginfo

import io.reactivex.Single
import recording.RecordingDataSource

/**
 * Looks up a stored recording by its id.
 */
class GetRecordingInfoUseCase(private val recordingDataSource: RecordingDataSource) {

    /**
     * firstOrError fails the Single when the source completes without emitting.
     */
    fun execute(recordingId: Long): Single<RecordingResult> =
        recordingDataSource.getById(recordingId)
            .firstOrError()
            .map { recordings ->
                recordings.firstOrNull()?.let { RecordingResult.Success(it) } ?: RecordingResult.NotFound
            }
}
