/*
 * Builds one SeriesRecordingRequest for each teaser that has a teasable id, then passes the whole
 * batch to the use case and returns its stream of SeriesRecordingActive results. TV series teasers
 * take cid and seriesId from their SeriesTeasable, while all other teasers take them from
 * programBaseInfo, where either value may be null.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.Teaser
import com.lanvonex.core.model.SeriesTeasable
import seriesrecording.IsSeriesRecordingActiveUseCase
import seriesrecording.SeriesRecordingActive
import seriesrecording.SeriesRecordingRequest
import xl.o_2

class SeriesRecordingStatusCollector(
    private val isSeriesRecordingActiveUseCase: IsSeriesRecordingActiveUseCase
) {

    fun observeSeriesRecordingActive(teasers: List<Teaser>): o_2<List<SeriesRecordingActive>> {
        val requests = mutableListOf<SeriesRecordingRequest>()
        for (teaser in teasers) {
            val request = when (teaser.teasableType) {
                // A TV_SERIES teaser whose teasable is not a SeriesTeasable is skipped rather than
                // falling back to programBaseInfo.
                TeasableType.TV_SERIES ->
                    teaser.takeIf { it.teasableId != null && it.teasable is SeriesTeasable }?.let {
                        val teasable = it.teasable as SeriesTeasable
                        SeriesRecordingRequest(it.teasableId!!, teasable.cid, teasable.seriesId)
                    }
                else -> {
                    teaser.takeIf { it.teasableId != null }?.let {
                        SeriesRecordingRequest(it.teasableId!!, it.programBaseInfo?.cid, it.programBaseInfo?.seriesId)
                    }
                }
            }
            // Because skipped teasers add nothing, the request list can be shorter than the teaser
            // list, and its positions need not match.
            if (request != null) requests.add(request)
        }
        return isSeriesRecordingActiveUseCase.execute(requests).i0(emptyList())
    }
}
