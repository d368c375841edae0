package com.lanvonex.core.component.hub.vod.series.season

import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.model.VodEpisode
import io.reactivex.Observable

/** The episode rows of a season with the user's VOD statuses, and whether any episode of it was bought. */
interface VodEpisodeViewStateRepository {
    fun loadEpisodes(
        episodes: List<VodEpisode>,
        vodSeriesDetailsViewState: VodSeriesDetailsViewState,
        vodEpisodeId: String?
    ): Observable<Pair<List<VodEpisodeViewState>, Boolean>>
}
