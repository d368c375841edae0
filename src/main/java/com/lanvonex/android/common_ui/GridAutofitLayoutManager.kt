package com.lanvonex.android.common_ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid whose span count is as many columns of columnWidth pixels as fit the RecyclerView's width,
 * at least one. The span count is worked out again on the next layout after the orientation changes.
 */
class GridAutofitLayoutManager(
    context: Context,
    private val columnWidth: Int,
    private var orientation: Int
) : GridLayoutManager(context, 1) {

    /** Columns of [columnWidth] pixels, but never narrower than [minColumnWidth]. */
    constructor(context: Context, minColumnWidth: Int, columnWidth: Int, orientation: Int) :
        this(context, maxOf(minColumnWidth, columnWidth), orientation)

    private var spanCountStale = true

    fun updateOrientation(orientation: Int) {
        this.orientation = orientation
        spanCountStale = true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (spanCountStale && columnWidth > 0 && width > 0) {
            spanCount = maxOf(1, (width - paddingLeft - paddingRight) / columnWidth)
            spanCountStale = false
        }
        super.onLayoutChildren(recycler, state)
    }
}
