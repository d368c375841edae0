package recording

import schedulers.RxSchedulers
import xl.w_2

/**
 * Records the series of a programme in the cloud and answers with the series that is recorded.
 */
class RecordSeriesUseCase(
    private val recordingRepository: RecordingRepository,
    private val recordingCache: RecordingCache
) {

    fun execute(params: Params): w_2<RecordSeriesInfo> =
        recordingRepository.setSeriesByProgram(params.programId, params.dropRecordings, params.trackingReferenceLabel)
            .m { result -> result.recording?.let(recordingCache::put) }
            .w { result -> RecordSeriesInfo(result.recording?.seriesId, result.recording?.cid) }
            .H(RxSchedulers.io())

    /** [dropRecordings] lets the backend drop older recordings when the series would exceed the limit. */
    sealed class Params(
        val programId: Long,
        val dropRecordings: Boolean,
        val trackingReferenceLabel: String
    ) {
        class ForProgram(programId: Long, dropRecordings: Boolean, trackingReferenceLabel: String) :
            Params(programId, dropRecordings, trackingReferenceLabel)

        class Request(programId: Long, dropRecordings: Boolean, trackingReferenceLabel: String) :
            Params(programId, dropRecordings, trackingReferenceLabel)
    }
}
