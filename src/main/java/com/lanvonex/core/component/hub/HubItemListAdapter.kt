/*
 * Base RecyclerView list adapter for hub items, where each subclass declares which view state
 * classes it renders.
 */
package com.lanvonex.core.component.hub

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.core.component.hub.item.HubItemViewState

abstract class HubItemListAdapter<VH : RecyclerView.ViewHolder> : ListAdapter<HubItemViewState, VH>(DIFF_CALLBACK) {

    /**
     * Matching is by exact runtime class, so a subclass of a listed class is filtered out.
     */
    abstract fun getSupportedItemClasses(): List<Class<out HubItemViewState>>

    /**
     * A null list is passed straight to ListAdapter, which clears the list, and unsupported items
     * are dropped before diffing.
     */
    override fun submitList(list: List<HubItemViewState>?) {
        // keeps only the item types this adapter can render
        val supportedList = list?.filter { getSupportedItemClasses().contains(it::class.java) }
        super.submitList(supportedList)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<HubItemViewState> = object : DiffUtil.ItemCallback<HubItemViewState>() {
            // Two items count as the same row when their ids are equal.
            override fun areItemsTheSame(oldItem: HubItemViewState, newItem: HubItemViewState): Boolean =
                oldItem.id == newItem.id

            // The contents check relies on the view states' equals.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: HubItemViewState, newItem: HubItemViewState): Boolean = oldItem == newItem
        }
    }
}
