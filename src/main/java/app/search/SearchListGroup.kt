/*
 * Pairs a list of search results with the header string resource chosen from a type code. Equality
 * and hashing use only that resource, so two groups of the same kind are equal whatever results
 * they hold.
 */
package app.search

import com.sak.player.R
import com.lanvonex.core.service.response.SearchVodResponse

class SearchListGroup<out T>(type: String, val results: List<T>) {

    /**
     * Codes not listed fall back to R.string.empty_string. Both "l" and "le" share the
     * past-results title.
     */
    val titleResId =
        when {
            type == "search_type_channel" -> R.string.search_result_group_channels
            type == "e" -> R.string.search_result_group_available_now
            type == "l" ||
                type == "le" -> R.string.search_result_group_available_past
            type == "search_type_recordings" -> R.string.playlist
            type == "avod" -> R.string.search_result_group_ondemand
            type == SearchVodResponse.SEARCH_VOD -> R.string.vod_search_results_title
            type == "g" -> R.string.search_result_group_available_later
            type == "external" -> R.string.search_result_tv_group_external
            else -> R.string.empty_string
        }

    /**
     * Results are ignored, so the adapter's contains and indexOf find an existing group of the
     * same title even when its results differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchListGroup<*>

        if (titleResId != other.titleResId) return false

        return true
    }

    override fun hashCode(): Int {
        return titleResId
    }
}
