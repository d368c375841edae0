package hub

import com.lanvonex.core.model.HubFilter
import com.lanvonex.core.service.response.Sorting

/**
 * The filter and sort options of a teaser collection, as the backend offers and has applied them.
 */
data class HubOptions(
    val availableFilters: List<HubFilter> = emptyList(),
    val currentFilters: SelectedHubFilters = SelectedHubFilters(),
    val sortings: List<Sorting> = emptyList(),
    val currentSorting: String? = null,
    val editButtonVisibility: Boolean = false,
    val teaserTotal: Int = 0
)
