package com.lanvonex.core.component.hub.vod.series.details

import android.content.res.Resources
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewStateLoaded
import com.lanvonex.core.model.VodType
import com.sak.player.R
import order.OrderOptionsUtils

/**
 * What the content order sheet offers for an episode: its season (first; only where the season's
 * terms sell it and none of its episodes was bought yet) and the episode itself (while orderable).
 */
class ContentOrderFactory(private val resources: Resources) {

    fun create(seriesOrSeason: VodSeriesDetailsViewState, episode: VodEpisodeViewStateLoaded, hasPurchases: Boolean): ContentOrderViewState {
        val season = seriesOrSeason.seasons.find { seasonViewState -> seasonViewState.episodes.any { it.id == episode.id } }?.season
        val seasonPrice = OrderOptionsUtils.getOrderOptions(season?.termsCatalogs, VodType.EST).minWithOrNull(compareBy { it.price.toBigDecimalOrNull() })?.price
        return ContentOrderViewState(
            listOf(
                ContentOrderOptionViewState(seasonPrice.orEmpty(), seasonPrice == null || hasPurchases),
                ContentOrderOptionViewState(episode.price.orEmpty(), !episode.isOrderable)
            ),
            season?.seasonNumber ?: 0,
            resources.getString(R.string.vod_season_episode_number, episode.episodeNumber),
            episode.episodeTitle,
            season?.title ?: seriesOrSeason.seasonTitle
        )
    }
}
