/*
 * Sort and filter dialog that only supplies its layout; option setup and option selection are
 * no-ops over the base dialog.
 */
package app.hub.filter

import com.sak.player.R
import com.lanvonex.core.component.hub.options.BaseFilterAndSortOptionsDialog

class SortAndFilterOptionsDialog : BaseFilterAndSortOptionsDialog() {

    override val layoutResId: Int = R.layout.dialog_sort_and_filters

    override fun initOptions() = Unit
    override fun onOptionSelected(which: Int) = Unit

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
