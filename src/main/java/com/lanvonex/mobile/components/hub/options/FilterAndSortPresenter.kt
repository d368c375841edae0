/*
 * Holds the options bar's OptionsViewState and the edit button's ActionMode. It turns the state
 * into one of four view calls and turns edit taps into a listener call chosen by the mode. The
 * view and listener are nullable, so calls made without them change only the stored state or mode.
 */
package com.lanvonex.mobile.components.hub.options

import com.lanvonex.core.component.hub.options.OptionsViewState
import app.hub.filter.HubSelectionView
import sorting.FilterAndSort.FilterAndSortListener

class FilterAndSortPresenter {

    private var view: HubSelectionView? = null
    private var listener: FilterAndSortListener? = null
    private var mode = ActionMode.EDIT
    private var state = OptionsViewState.NONE

    /**
     * NONE dismisses the bar; any value outside the four handled ones leaves the view untouched.
     */
    private fun renderState() {
        when (state) {
            OptionsViewState.NONE -> view?.dismiss()
            OptionsViewState.EDIT -> view?.showEmptyState()
            OptionsViewState.SORT -> view?.refreshList()
            OptionsViewState.EDIT_AND_SORT -> view?.hideEmptyState()
            else -> return
        }
    }

    fun attach(view: HubSelectionView) {
        this.view = view
    }

    fun detach() {
        view = null
    }

    fun onActionClicked() {
        when (mode) {
            ActionMode.EDIT -> listener?.onEditClicked()
            ActionMode.CANCEL -> listener?.onCancelClicked()
            ActionMode.REMOVE -> listener?.onRemoveClicked()
            else -> return
        }
    }

    fun onCancelClicked() {
        listener?.onCancelSelection()
    }

    fun enterEditMode() {
        mode = ActionMode.EDIT
        view?.clearSelection()
    }

    fun enterCancelMode() {
        mode = ActionMode.CANCEL
        view?.showError()
    }

    fun setViewState(optionsViewState: OptionsViewState) {
        state = optionsViewState
        renderState()
    }

    fun hideView() {
        view?.dismiss()
    }

    fun refresh() {
        renderState()
    }

    fun onSelectionChanged(selectionCount: Int) {
        // Selection counts are ignored in EDIT mode. Once out of EDIT, they switch between REMOVE
        // (count above zero) and CANCEL (zero); for example, 2 then 0 gives REMOVE and then
        // CANCEL.
        if (mode == ActionMode.EDIT) return

        if (selectionCount > 0) {
            mode = ActionMode.REMOVE
            view?.updateSelectedCount(selectionCount)
        } else {
            mode = ActionMode.CANCEL
            view?.showError()
        }
    }

    fun setListener(listener: FilterAndSortListener?) {
        this.listener = listener
    }

    enum class ActionMode {
        EDIT,
        CANCEL,
        REMOVE,
    }
}
