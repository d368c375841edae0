package hub

import com.lanvonex.core.model.HubFilter
import com.lanvonex.core.service.response.Sorting
import jc.FilterParams

/**
 * The filter and sort options of a teaser collection, as the backend offers and has applied them.
 */
data class HubOptions(
    val availableFilters: List<HubFilter> = emptyList(),
    val currentFilters: SelectedHubFilters = SelectedHubFilters(),
    val sortings: List<Sorting> = emptyList(),
    val currentSorting: String? = null,
    val editButtonVisibility: Boolean = false,
    val teaserTotal: Int = 0,
    val selectedIds: List<Long> = emptyList()
) {
    /** The applied filters, for the user to add to or remove from. */
    val filters: FilterParams = FilterParams().apply {
        currentFilters.filters.forEach { (param, values) -> values.split(',').forEach { add(param, it) } }
    }

    /** The chosen sort parameter. */
    var sort: String = currentSorting.orEmpty()

    val sortOptions: List<Sorting>
        get() = sortings

    /** Recordings can be selected for editing when the edit button shows. */
    val selectionEnabled: Boolean
        get() = editButtonVisibility
}
