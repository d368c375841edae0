/*
 * Answers whether a channel and series pair is recorded by mapping each value of the repository's
 * recorded series, either for a batch of requests or for one pair.
 */
package ld

import com.lanvonex.core.model.SeriesSummaryInfo
import recording.RecordedTvSeriesRepository
import seriesrecording.SeriesRecordingActive
import seriesrecording.SeriesRecordingRequest
import xl.o_2

/**
 * Tells whether a series recording is set for a series on a channel, from the series the user
 * records.
 */
class IsSeriesRecordingActiveUseCase(private val recordedTvSeriesRepository: RecordedTvSeriesRepository) {

    /**
     * Each request keeps its teasableId, and the answers come out in the same order as the
     * requests.
     */
    fun execute(requests: List<SeriesRecordingRequest>): o_2<List<SeriesRecordingActive>> =
        o_2(
            recordedTvSeriesRepository.recordedSeries.toObservable().map { recorded ->
                requests.map { SeriesRecordingActive(it.teasableId, recorded.isRecorded(it.cid, it.seriesId)) }
            }
        )

    fun observe(cid: String?, seriesId: Int?): o_2<Boolean> =
        o_2(recordedTvSeriesRepository.recordedSeries.toObservable().map { it.isRecorded(cid, seriesId) })

    /**
     * A null cid or a null seriesId always yields false, and the set is not searched.
     */
    private fun Set<SeriesSummaryInfo>.isRecorded(cid: String?, seriesId: Int?) =
        cid != null && seriesId != null && any { it.cid == cid && it.seriesId == seriesId }
}
