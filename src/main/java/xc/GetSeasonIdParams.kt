package xc

import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState

/** Which episode's season is asked, among the series' seasons. */
data class GetSeasonIdParams(val episodeId: String, val seasons: List<VodSeasonViewState>)
