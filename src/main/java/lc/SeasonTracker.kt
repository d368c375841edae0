package lc

import com.lanvonex.core.service.response.RecordingsBatchRemovalResponse
import recording.RecordingRepository
import xl.w_2

/**
 * Removes a batch of recordings: either the chosen ones, or all of a hub's recordings that match
 * its filters except the excluded ones.
 */
class SeasonTracker(private val recordingRepository: RecordingRepository) {

    sealed class RemovalRequest {
        abstract val includingSeasonPass: Boolean

        data class SelectedOnly(
            val recordingIds: List<Long>,
            override val includingSeasonPass: Boolean
        ) : RemovalRequest()

        data class WithFilters(
            val hubId: String,
            val excludedRecordingIds: List<Long>,
            val filterParams: Map<String, String>?,
            override val includingSeasonPass: Boolean
        ) : RemovalRequest()
    }

    /** A removal as the series' season pages ask for it: the chosen recordings. */
    sealed class Request {
        data class BatchRemovalRequest(val recordingIds: List<Long>, val includingSeasonPass: Boolean) : Request()
    }

    fun execute(request: Request): w_2<RecordingsBatchRemovalResponse> = when (request) {
        is Request.BatchRemovalRequest -> remove(RemovalRequest.SelectedOnly(request.recordingIds, request.includingSeasonPass))
    }

    fun remove(request: RemovalRequest): w_2<RecordingsBatchRemovalResponse> = when (request) {
        is RemovalRequest.SelectedOnly ->
            recordingRepository.removeRecordings(request.recordingIds, request.includingSeasonPass)
        is RemovalRequest.WithFilters ->
            recordingRepository.removeTeaserRecordings(
                request.hubId,
                request.excludedRecordingIds,
                request.filterParams,
                request.includingSeasonPass
            )
    }
}
