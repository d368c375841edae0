/*
 * Looks for the id in the first list the cache emits. If it is there, the recording is removed
 * from the cache; if not, the result fails with NoSuchElementException.
 */
package localrecording

import io.reactivex.Completable

/**
 * Stops and removes a recording on the user's local recorder.
 */
class CancelLocalRecordingUseCase(private val localRecordings: CollectionCache) {

    fun execute(params: Params): Completable =
        localRecordings.observeRecordings()
            .firstOrError()
            .flatMapCompletable { recordings ->
                if (recordings.any { it.getRecordingId() == params.recordingId }) {
                    // The removal runs only when the returned Completable is subscribed, not when
                    // execute is called.
                    Completable.fromAction { localRecordings.remove(params.recordingId) }
                } else {
                    Completable.error(NoSuchElementException("No local recording ${params.recordingId}"))
                }
            }

    data class Params(val recordingId: Long, val trackingReferenceLabel: String)
}
