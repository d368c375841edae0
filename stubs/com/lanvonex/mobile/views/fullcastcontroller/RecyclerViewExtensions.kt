// Stand-in: RecyclerView's members under the short names that this package's code calls.
package com.lanvonex.mobile.views.fullcastcontroller

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.l(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)

fun RecyclerView.m1(position: Int) = scrollToPosition(position)

fun RecyclerView.u1(position: Int) = smoothScrollToPosition(position)
