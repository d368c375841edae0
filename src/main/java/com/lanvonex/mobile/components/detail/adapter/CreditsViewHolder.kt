/*
 * Binds a credits page by choosing an autofit grid or a vertical list layout manager from the
 * constructor flag, then filling the recycler with a new PersonAdapter that holds the given
 * people.
 */
package com.lanvonex.mobile.components.detail.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.ViewIds
import com.sak.player.R
import com.lanvonex.android.common_ui.GridAutofitLayoutManager
import credits.PersonAdapter

class CreditsViewHolder(itemView: View, private val columnWidth: Int, private val gridLayout: Boolean) {
    private val view: View = itemView
    /**
     * Read lazily, so the dimension is looked up only when the grid branch builds a layout
     * manager.
     */
    private val minColumnWidth by lazy {
        view.resources.getDimensionPixelSize(R.dimen.mobile_details_credit_min_width)
    }
    private val recyclerView: RecyclerView = itemView.findViewById(ViewIds.creditsRecyclerView)

    fun bind(data: DetailsPagerAdapter.DetailItem.Credits) {
        // The layout manager and adapter are both replaced on every bind rather than reused from
        // an earlier bind.
        recyclerView.layoutManager = when (gridLayout) {
            true -> GridAutofitLayoutManager(view.context, minColumnWidth, columnWidth, 1)
            false -> LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        }
        val adapter = PersonAdapter()
        adapter.submitList(data.people)
        recyclerView.adapter = adapter
    }
}
