package base

import com.lanvonex.core.component.hub.options.OptionsAction
import com.lanvonex.core.component.hub.options.OptionsViewState
import hub.HubOptions
import options.HubOptionsAction

/**
 * A view that offers filtering and sorting of its content. The edit-mode calls have empty default
 * bodies, so views without an edit mode may ignore them.
 */
interface FilterAndSort {
    fun initializeView() {}
    fun notifyRefreshed()
    fun hideProgress() {}
    fun openFilterMenu() {}
    fun showFilterCount(visibility: Int, count: Int)
    fun showSortOptions(optionsViewState: OptionsViewState)
    fun showFilterSheet(hubOptions: HubOptions)
    fun bindOptions(hubOptionsAction: HubOptionsAction) {}
    fun showOptionAction(optionsAction: OptionsAction) {}
    fun showSelectedCount(count: Int) {}
    fun showRemovedRecordings(count: Int) {}
}
