// Stand-in: RecyclerView's members under the short names that the season page calls.
package season

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.l(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)

fun RecyclerView.m1(position: Int) = scrollToPosition(position)
