package base

import com.lanvonex.core.component.hub.options.OptionsAction
import com.lanvonex.core.service.response.Sorting
import hub.HubOptions
import options.HubOptionsAction

/**
 * A view that offers filtering and sorting of its content, and the selection of its recordings
 * for removal. A view without these options may ignore them: every method has an empty default.
 */
interface FilterAndSort {
    fun initializeView() {}
    fun openFilterMenu() {}
    fun showFilterSheet(options: HubOptions) {}
    fun showFilterCount(visibility: Int, count: Int) {}
    fun showSortOptions(sortOptions: List<Sorting>) {}
    fun notifyRefreshed() {}
    fun hideProgress() {}
    fun bindOptions(action: HubOptionsAction) {}
    fun showOptionAction(action: OptionsAction) {}
    fun showSelectedCount(count: Int) {}
    fun showRemovedRecordings(count: Int) {}

    interface FilterAndSortListener {
        fun onEditClicked()
        fun onCancelClicked()
        fun onRemoveClicked()
        fun onCancelSelection()
    }
}
