package com.lanvonex.core.component.hub.vod.series.details

/** The series a season page belongs to: its id and title, the shown season's title and how many episodes it has. */
data class VodSeriesDetailsViewState(
    val seriesId: String,
    val seriesTitle: String,
    val seasonTitle: String,
    val episodeCount: Int,
    /** All the series' seasons, each with its episodes once fetched. */
    val seasons: List<VodSeasonViewState> = emptyList()
) {
    /** The id the series' episodes are played under. */
    val seriesToken: String
        get() = seriesId
}
