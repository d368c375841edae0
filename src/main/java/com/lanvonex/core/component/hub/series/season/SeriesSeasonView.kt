/*
 * A season page view that can scroll to an episode, show episodes, an empty state or
 * unavailability, and take an options listener.
 */
package com.lanvonex.core.component.hub.series.season

import com.lanvonex.core.component.hub.series.EpisodeViewState
import jc.FilterAndSort

interface SeriesSeasonView : FilterAndSort {

    fun scrollToEpisode(position: Int)
    fun showEmptyState()
    fun showUnavailable()
    fun showEpisodes(items: List<EpisodeViewState>)
    fun setOptionsListener(listener: FilterAndSort.FilterAndSortListener)
}
