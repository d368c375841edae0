package hub

import com.lanvonex.core.component.hub.options.OptionsViewState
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
    /**
     * The options of a series' season as the series screens build them: its filters and chosen
     * filter values, its sortings and the chosen one, whether its recordings can be managed, and
     * how many it has.
     */
    constructor(
        filters: List<HubFilter>,
        filterParams: FilterParams,
        sorts: List<Sorting>,
        sortParam: String?,
        displayManageRecordings: Boolean,
        recordingsCount: Int
    ) : this(
        availableFilters = filters,
        currentFilters = SelectedHubFilters(filterParams.params),
        sortings = sorts,
        currentSorting = sortParam,
        editButtonVisibility = displayManageRecordings,
        teaserTotal = recordingsCount
    )

    /** The applied filters, for the user to add to or remove from. */
    val filters: FilterParams = FilterParams().apply {
        currentFilters.filters.forEach { (param, values) -> values.split(',').forEach { add(param, it) } }
    }

    /** The chosen sort parameter. */
    var sort: String = currentSorting.orEmpty()

    /** The chosen sort parameter, under the name the series' season pages use. */
    var sortParam: String?
        get() = sort
        set(value) {
            sort = value.orEmpty()
        }

    /** The options bar's buttons, under the name the series' season pages use. */
    val optionsViewState: OptionsViewState
        get() = sortOptions

    /** How many recordings (episodes) the season has. */
    val recordingsCount: Int
        get() = teaserTotal

    /** Which of the edit and sort buttons the collection offers. */
    val sortOptions: OptionsViewState
        get() = when {
            editButtonVisibility && sortings.isNotEmpty() -> OptionsViewState.EDIT_AND_SORT
            editButtonVisibility -> OptionsViewState.EDIT
            sortings.isNotEmpty() -> OptionsViewState.SORT
            else -> OptionsViewState.NONE
        }

    /** Recordings can be selected for editing when the edit button shows. */
    val selectionEnabled: Boolean
        get() = editButtonVisibility
}
