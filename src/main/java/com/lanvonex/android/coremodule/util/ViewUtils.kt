package com.lanvonex.android.coremodule.util

import android.view.View
import androidx.annotation.BoolRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Lazy view and resource look-ups for properties: `val title: TextView by ViewUtils.bindView(this, R.id.title)`.
 */
object ViewUtils {

    @JvmStatic
    fun <V : View> bindView(viewHolder: RecyclerView.ViewHolder, @IdRes id: Int): Lazy<V> =
        lazy(LazyThreadSafetyMode.NONE) { viewHolder.itemView.findViewById<V>(id) }

    @JvmStatic
    fun <V : View> bindView(view: View, @IdRes id: Int): Lazy<V> =
        lazy(LazyThreadSafetyMode.NONE) { view.findViewById<V>(id) }

    /** The view is looked up in the fragment's view on first read, after onCreateView. */
    @JvmStatic
    fun <V : View> findLazyView(fragment: Fragment, @IdRes id: Int): Lazy<V> =
        lazy(LazyThreadSafetyMode.NONE) { fragment.requireView().findViewById<V>(id) }

    @JvmStatic
    fun lazyBoolean(fragment: Fragment, @BoolRes id: Int): Lazy<Boolean> =
        lazy(LazyThreadSafetyMode.NONE) { fragment.resources.getBoolean(id) }
}
