/*
 * Listens to a ViewPager2 and makes its pages appear to loop endlessly. Every selected position is
 * passed straight to updateSelectedPageListener. When a scroll settles, the pager's current item
 * is checked against the adapter's item count. If the pager has landed on one of the first two or
 * last two items, listener receives the matching inner index to jump to. currentPage remembers the
 * last page handled, so a repeated idle event for the same page is ignored.
 */
package app.marquee

import androidx.viewpager2.widget.ViewPager2
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder

/**
 * Alternative to conventional viewpager loop.
 */
internal class MarqueePageListener(
    private val marqueeViewHolder: MarqueeViewHolder,
    private val listener: (Int) -> Unit,
    private var updateSelectedPageListener: (Int) -> Unit
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        updateSelectedPageListener(position)
    }

    /**
     * Last page handled by updateLoopPage. It starts at 2, so a first idle event on page 2 is
     * skipped.
     */
    private var currentPage = 2

    private fun updateLoopPage(page: Int) {
        val itemCount = marqueeViewHolder.viewPager.adapter?.itemCount

        // -1 is treated as no page. The same page twice, or a pager with no adapter, leaves
        // everything unchanged.
        if (page == -1 || page == currentPage || itemCount == null) {
            return
        }

        currentPage = page

        // Pagers with two or fewer items record the page but never jump.
        if (itemCount <= 2) {
            return
        }

        // Jump from the edge pages back to the matching inner pages to keep the loop going
        when (currentPage) {
            itemCount - 1 -> {
                currentPage = 3
                listener(currentPage)
            }
            itemCount - 2 -> {
                currentPage = 2
                listener(currentPage)
            }
            0 -> {
                currentPage = itemCount - 4
                listener(currentPage)
            }
            1 -> {
                currentPage = itemCount - 3
                listener(currentPage)
            }
            else -> {
            }
        }
    }

    /**
     * Only the idle state triggers the loop check, so pages passed during a swipe never cause a
     * jump.
     */
    override fun onPageScrollStateChanged(updatedState: Int) {
        val currentPageFromAdapter = marqueeViewHolder.viewPager.currentItem
        if (updatedState == ViewPager2.SCROLL_STATE_IDLE) {
            updateLoopPage(currentPageFromAdapter)
        }
    }
}
