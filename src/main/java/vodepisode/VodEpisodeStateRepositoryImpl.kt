package vodepisode

import app.injection2.VodStatusRepository
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewState
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewStateRepository
import com.lanvonex.core.component.hub.vod.series.season.VodSeasonModel
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodEpisode
import io.reactivex.Observable

/**
 * The season's episodes, first as loading rows, then with their statuses as ZAPI has them now (and
 * again whenever the user's VOD statuses change, as after an order); the flag says whether one of them was bought.
 */
class VodEpisodeStateRepositoryImpl(
    private val vodSeasonModel: VodSeasonModel,
    private val vodStatusRepository: VodStatusRepository
) : VodEpisodeViewStateRepository {

    override fun loadEpisodes(
        episodes: List<VodEpisode>,
        vodSeriesDetailsViewState: VodSeriesDetailsViewState,
        vodEpisodeId: String?
    ): Observable<Pair<List<VodEpisodeViewState>, Boolean>> =
        vodStatusRepository.observeVodStatusesAnew()
            .map { statuses ->
                val loaded = episodes.map { episode ->
                    vodSeasonModel.createLoaded(episode, statuses.find { it.teasableId == episode.id && it.teasableType == TeasableType.VOD_EPISODE })
                }
                Pair<List<VodEpisodeViewState>, Boolean>(loaded, loaded.any { it.isPurchased })
            }
            .startWith(Pair<List<VodEpisodeViewState>, Boolean>(episodes.map { vodSeasonModel.createLoading(it) }, false))
}
