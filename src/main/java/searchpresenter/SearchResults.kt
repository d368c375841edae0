package searchpresenter

import searchresult.SearchResultItem

/**
 * The results of one search, in the groups that the results list shows: programmes on now, past
 * (replay) and later, recordings, films and series, on-demand videos, other apps' content and
 * channels.
 */
class SearchResults(
    val channels: List<SearchResultItem> = emptyList(),
    val availableNow: List<SearchResultItem> = emptyList(),
    val availablePast: List<SearchResultItem> = emptyList(),
    val availableLater: List<SearchResultItem> = emptyList(),
    val recordings: List<SearchResultItem> = emptyList(),
    val vod: List<SearchResultItem> = emptyList(),
    val avod: List<SearchResultItem> = emptyList(),
    val external: List<SearchResultItem> = emptyList()
) {
    val isEmpty: Boolean
        get() = listOf(channels, availableNow, availablePast, availableLater, recordings, vod, avod, external).all { it.isEmpty() }

    companion object {
        fun empty() = SearchResults()
    }
}
