/*
 * Hands the stop request to the repository and subscribes to it on the io scheduler, so the call
 * runs off the caller's thread.
 */
package recording

import com.lanvonex.core.service.response.StopSeriesRecordingResponse
import io.reactivex.Single
import schedulers.RxSchedulers

/**
 * Stops the series recording of a series.
 */
class RemoveSeriesRecordingUseCase(private val recordingRepository: RecordingRepository) {

    fun execute(params: Params): Single<StopSeriesRecordingResponse> =
        recordingRepository.stopSeriesRecording(params.seriesId, params.seriesName, params.trackingReferenceLabel)
            .subscribeOn(RxSchedulers.io())

    /**
     * Passed to stopSeriesRecording unchanged, in this order.
     */
    data class Params(val seriesId: Int, val seriesName: String, val trackingReferenceLabel: String)
}
