/*
 * Shows a sort button and an edit button that slide in and out, driven by a FilterAndSortPresenter
 * the view owns. Public calls such as setOptionsViewState, enterEditMode and onSelectionChanged
 * pass to the presenter. The presenter keeps the mode and state and calls back into the
 * HubSelectionView overrides here to change button labels, backgrounds and visibility. The
 * presenter holds this view only between onAttachedToWindow and onDetachedFromWindow. Calls made
 * while detached update its stored state without touching the UI until refreshState renders that
 * state again.
 */
package com.lanvonex.mobile.components.hub.options

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sak.player.R
import com.lanvonex.core.component.hub.options.OptionsViewState
import app.hub.filter.HubSelectionView
import sorting.FilterAndSort.FilterAndSortListener
import app.config2.ViewIds

class EditFilterAndSortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), HubSelectionView {

    private val presenter = FilterAndSortPresenter()

    init {
        inflate(context, R.layout.sort_filter_edit_layout, this)

        // The sort button reports a cancel of the selection, while the edit button runs whatever
        // action the presenter's current mode maps to.
        findViewById<ConstraintLayout>(ViewIds.sortButton).setOnClickListener {
            presenter.onCancelClicked()
        }

        findViewById<ConstraintLayout>(ViewIds.editButton).setOnClickListener {
            presenter.onActionClicked()
        }
    }

    private fun animateIn() {
        // Returning early keeps repeated renders from replaying the slide-up animation on a bar
        // that is already showing; dismiss guards the same way for GONE.
        if (visibility == VISIBLE) return

        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up))
        visibility = VISIBLE
    }

    override fun clearSelection() {
        findViewById<TextView>(ViewIds.editButtonText).setText(R.string.edit)
        findViewById<ConstraintLayout>(ViewIds.editButton).isActivated = false
    }

    fun enterEditMode() = presenter.enterEditMode()

    /**
     * Used in REMOVE mode; for example, count 3 formats the remove-count string with 3 and
     * activates and shows the edit button.
     */
    override fun updateSelectedCount(count: Int) {
        findViewById<TextView>(ViewIds.editButtonText).text = resources.getString(
            R.string.batch_recording_removal_remove_count,
            count,
        )
        findViewById<ConstraintLayout>(ViewIds.editButton).isActivated = true
        findViewById<ConstraintLayout>(ViewIds.editButton).visibility = VISIBLE
    }

    fun cancelEdit() = presenter.enterCancelMode()

    fun hideOptions() = presenter.hideView()

    fun refreshState() = presenter.refresh()

    fun onSelectionChanged(selectionCount: Int) = presenter.onSelectionChanged(selectionCount)

    fun setOptionsViewState(optionsViewState: OptionsViewState) {
        presenter.setViewState(optionsViewState)
    }

    /**
     * Rendered for the EDIT state: only the edit button shows, with the full-width background.
     */
    override fun showEmptyState() {
        findViewById<ConstraintLayout>(ViewIds.sortButton).visibility = GONE
        findViewById<ConstraintLayout>(ViewIds.editButton).setBackgroundResource(
            R.drawable.edit_sort_and_filter_background_full,
        )
        findViewById<ConstraintLayout>(ViewIds.editButton).visibility = VISIBLE
        animateIn()
    }

    /**
     * Rendered for the SORT state: the mirror case, with only the sort button at full width.
     */
    override fun refreshList() {
        findViewById<ConstraintLayout>(ViewIds.editButton).visibility = GONE
        findViewById<ConstraintLayout>(ViewIds.sortButton).setBackgroundResource(
            R.drawable.edit_sort_and_filter_background_full,
        )
        findViewById<ConstraintLayout>(ViewIds.sortButton).visibility = VISIBLE
        animateIn()
    }

    /**
     * Rendered in CANCEL mode, including when the selection drops back to zero.
     */
    override fun showError() {
        findViewById<TextView>(ViewIds.editButtonText).setText(R.string.cancel)
        findViewById<ConstraintLayout>(ViewIds.editButton).isActivated = false
        findViewById<ConstraintLayout>(ViewIds.editButton).visibility = VISIBLE
    }

    /**
     * Rendered for EDIT_AND_SORT: both buttons show, with left and right background halves.
     */
    override fun hideEmptyState() {
        findViewById<ConstraintLayout>(ViewIds.sortButton).setBackgroundResource(
            R.drawable.edit_sort_and_filter_background_right,
        )
        findViewById<ConstraintLayout>(ViewIds.editButton).setBackgroundResource(
            R.drawable.edit_sort_and_filter_background_left,
        )
        findViewById<ConstraintLayout>(ViewIds.sortButton).visibility = VISIBLE
        findViewById<ConstraintLayout>(ViewIds.editButton).visibility = VISIBLE
        animateIn()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }

    override fun dismiss() {
        if (visibility == GONE) return

        startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down))
        visibility = GONE
    }

    fun setOnEditFilterAndSortListener(listener: FilterAndSortListener?) {
        presenter.setListener(listener)
    }
}
