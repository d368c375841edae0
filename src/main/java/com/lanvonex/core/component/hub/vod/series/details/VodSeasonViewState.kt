package com.lanvonex.core.component.hub.vod.series.details

import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodSeason

/** One season tab of a VOD series: the season and, once fetched, its episodes. */
data class VodSeasonViewState(
    val season: VodSeason,
    val episodes: List<VodEpisode>
)
