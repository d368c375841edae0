package tracking.interaction

import app.teaser.Teaser2
import com.lanvonex.core.model.TeasableType
import kotlin.math.max
import kotlin.math.min

internal object CollectionListUtils {

    /**
     * Returns the given teasers without provider tiles, local recordings,
     * sponsored ad tiles and teasers of type NULL
     *
     * @param items A list of teasers
     * @return the filtered teasers
     */
    fun teasableItems(items: List<Teaser2>): List<Teaser2> = filterTeasableItems(items)

    /**
     * Returns a window of items around the given index.
     *
     * For an index below 10 the window holds the first 10 items,
     * otherwise the item at the given index and the 10 items before it.
     *
     * @param items the list of items to work on
     * @param index index which the window has to contain, must be smaller than the size of [items]
     */
    fun <T> itemWindow(items: List<T>, index: Int): List<T> {
        // Throws IllegalArgumentException when index is past the end of items.
        require(index < items.size)

        val fiveVisibleItemsBeforeAndAfterTarget = 10
        val windowLength = fiveVisibleItemsBeforeAndAfterTarget + 1
        // Example with 30 items: index 4 gives start 0 and end 10 (items 0..9); index 15 gives
        // start 5 and end 16 (items 5..15, with the target last). A shorter list cuts end down to
        // its size.
        val indexOfMiddle = if (index > 9) windowLength else fiveVisibleItemsBeforeAndAfterTarget
        val windowStart = max(0, index - fiveVisibleItemsBeforeAndAfterTarget)
        val windowEnd = min(indexOfMiddle + windowStart, items.size)
        return items.subList(windowStart, windowEnd)
    }

    /**
     * Order is kept, and any type not listed here, including new ones, passes the filter.
     */
    private fun filterTeasableItems(tiles: List<Teaser2>): List<Teaser2> = tiles.filter {
        when (it.teasableType) {
            TeasableType.NULL,
            TeasableType.PROVIDER_TILE,
            TeasableType.LOCAL_RECORDING,
            TeasableType.AD_SPONSORED_TILE -> false
            else -> true
        }
    }
}
