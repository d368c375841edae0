/*
 * Asks the repository to remove a recording on an io thread, and drops it from recordingCache by
 * its recording id only after that request succeeds; a failed request leaves the cache as it was.
 */
package recording

import com.lanvonex.core.service.response.PlaylistDurationResponse
import io.reactivex.Single
import schedulers.RxSchedulers

/**
 * Removes a cloud recording from the user's playlist.
 */
class CancelRecordingUseCase(
    private val recordingRepository: RecordingRepository,
    private val recordingCache: RecordingCache
) {

    fun execute(params: Params): Single<PlaylistDurationResponse> =
        recordingRepository.removePlaylist(params.recordingId)
            .subscribeOn(RxSchedulers.io())
            .doOnSuccess { recordingCache.remove(params.recordingId) }

    data class Params(val recordingId: Long, val trackingReferenceLabel: String)
}
