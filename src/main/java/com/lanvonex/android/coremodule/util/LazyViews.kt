package com.lanvonex.android.coremodule.util

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Looks the view up in the holder's item view on first read of the returned Lazy's value.
 */
fun <V : View> RecyclerView.ViewHolder.lazyFindViewById(@IdRes id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<V>(id) }

/**
 * Looks the view up in the fragment's view on first read of the returned Lazy's value (after
 * onCreateView).
 */
fun <V : View> Fragment.bindView(@IdRes id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<V>(id) }

/**
 * Looks the view up among this view's children on first read of the returned Lazy's value.
 */
fun <V : View> View.lazyView(@IdRes id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id) }

/**
 * Looks the view up among this view's children on first read (the name the custom views use).
 */
fun <V : View> View.lazyFindView(@IdRes id: Int): Lazy<V> = lazyView(id)
