/*
 * Asks for the next page when a list scrolled downward nears its end, with the page number taken
 * from the item count divided by pageSize. It needs a LinearLayoutManager, since the cast fails
 * otherwise.
 */
package com.lanvonex.mobile.components.hub

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingScrollListener(private val threshold: Int, private val pageSize: Int, private val listener: (Int) -> Unit) :
    RecyclerView.OnScrollListener() {
    private var maxVisiblePosition = 0
    private var lastLoadedPage = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // If we have scrolled above the current scroll position, do nothing
        if (lastVisiblePosition < maxVisiblePosition) {
            return
        }
        maxVisiblePosition = lastVisiblePosition
        recyclerView.adapter?.itemCount?.let { totalItemCount ->
            if (lastVisiblePosition > totalItemCount - threshold) {
                val pageNumber = totalItemCount / pageSize
                // Another scroll while the count is still 20 gives page 1 again, which is not
                // above lastLoadedPage, so each page is requested once.
                if (pageNumber > lastLoadedPage) {
                    lastLoadedPage = pageNumber
                    listener.invoke(pageNumber)
                }
            }
        }
    }
}
