/*
 * Looks up the programme's recordings in the local store and requests a cloud recording only when
 * there are none, putting the new recording into recordingCache. Every failure becomes
 * Result.Error, so the Single itself does not fail.
 */
package recording

import io.reactivex.Single

/**
 * Records one program in the cloud, unless a recording of it is already in the playlist.
 */
class RecordNpvrEpisodeUseCase(
    private val recordingRepository: RecordingRepository,
    private val recordingDataSource: RecordingDataSource,
    private val recordingCache: RecordingCache
) {

    /**
     * Only the store's first emission counts; if the source completes without one, firstOrError
     * fails and that too becomes Result.Error.
     */
    fun execute(params: Params): Single<Result> =
        recordingDataSource.getByProgramId(params.programId)
            .firstOrError()
            .flatMap { existing ->
                if (existing.isNotEmpty()) {
                    Single.just<Result>(Result.AlreadyScheduled)
                } else {
                    recordingRepository.recordProgram(params.programId, params.trackingReferenceLabel)
                        .map<Result> { recording ->
                            recordingCache.put(recording)
                            Result.Scheduled
                        }
                }
            }
            .onErrorReturn { Result.Error(it) }

    data class Params(val programId: Long, val trackingReferenceLabel: String)

    sealed class Result {
        object Scheduled : Result()
        object AlreadyScheduled : Result()
        data class Error(val throwable: Throwable) : Result()
    }
}
