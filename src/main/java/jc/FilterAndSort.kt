package jc

import com.lanvonex.core.component.hub.options.OptionsAction
import com.lanvonex.core.component.hub.options.OptionsViewState
import options.HubOptionsAction

/**
 * The filter-and-sort host of a series' season page ([sorting.FilterAndSort]): it shows the season's
 * sort options and the selection of its recordings for removal. Its options bar
 * (EditFilterAndSortView) reports to the [FilterAndSortListener].
 */
interface FilterAndSort : sorting.FilterAndSort {

    fun showLoading()

    fun setOptionsViewState(optionsViewState: OptionsViewState)

    fun showFilterAndSortOptions(hubOptions: HubOptions)

    fun onSortApplied()

    fun onRevert()

    fun refreshSelection(hubOptionsAction: HubOptionsAction)

    fun setSelectAllAction(optionsAction: OptionsAction)

    fun resetSelectionMode()

    fun showRemovalConfirmation(count: Int)

    fun showRecordingsDeleted(count: Int)

    /**
     * The season page's side of the options bar: its sort button opens the sort options, its edit
     * button starts choosing recordings, asks to remove the chosen ones, or leaves the selection.
     */
    interface FilterAndSortListener : sorting.FilterAndSort.FilterAndSortListener {
        /** The season whose options these are; -1 for the whole series. */
        var seasonNumber: Int

        fun openFilterAndSortOptions()

        fun requestRemoval()

        fun cancelSelection()

        /** Starts choosing the season's recordings. */
        fun revert()

        override fun onEditClicked() = revert()

        override fun onRemoveClicked() = requestRemoval()

        override fun onCancelClicked() = cancelSelection()

        override fun onCancelSelection() = openFilterAndSortOptions()
    }
}
