package com.lanvonex.core.component.hub.series

import jc.HubOptions

/** One season page's content: its number (-1 for the whole series), its episodes and its sort options. */
data class SeasonState(
    val seasonNumber: Int,
    val episodes: List<EpisodeViewState>,
    val filterSortOptions: HubOptions
)
