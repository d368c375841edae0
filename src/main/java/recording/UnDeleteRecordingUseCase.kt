package recording

import com.lanvonex.core.model.RecordingInfo
import io.reactivex.Single
import schedulers.RxSchedulers

/**
 * Brings back a recording that was just removed from the playlist.
 */
class UnDeleteRecordingUseCase(
    private val recordingRepository: RecordingRepository,
    private val recordingCache: RecordingCache
) {

    fun execute(params: Params): Single<RecordingInfo> =
        recordingRepository.undeleteRecording(params.recordingId)
            .subscribeOn(RxSchedulers.io())
            .doOnSuccess { recordingCache.put(it) }

    data class Params(val recordingId: Long)
}
