/*
 * Builds InteractionTrackingData for a tap in a collection. It finds the tapped teaser among the
 * teasable items, cuts a window around it with CollectionListUtils.itemWindow, and reports the
 * window's ids, serialized types and the tap's index inside it.
 */
package tracking.interaction

import analytics.events.StreamRequestEvent
import app.teaser.Teaser2
import com.lanvonex.core.tracking.model.InteractionTrackingData

object InteractionTrackingFactory {

    fun buildInteractionTrackingData(
        collectionId: String,
        tappedItemIndex: Int?,
        absoluteList: List<Teaser2>
    ): InteractionTrackingData {
        val tappedItem = tappedItemIndex?.let { absoluteList.getOrNull(it) }

        val teasableItems = CollectionListUtils.teasableItems(absoluteList)
        // Matched by teaser id. An id found in no teasable item gives null here, which makes the
        // window and relative index null and leaves the id and type lists empty.
        val teasableTappedItemIndex =
            teasableItems.indexOfFirst { it.getTeaserId() == tappedItem?.getTeaserId() }.takeIf { it != -1 }
        val teasablesWindow = teasableTappedItemIndex?.let { CollectionListUtils.itemWindow(teasableItems, it) }

        // Teasable index 15 gives a window of items 5 to 15, so the relative index is 10.
        val teasingComponentTargetIndex =
            tappedItem?.let {
                teasablesWindow?.indexOf(tappedItem)
            }?.takeIf { it != -1 }

        val windowIds = teasablesWindow?.map { it.getTeaserId() } ?: emptyList()
        val windowTypes = teasablesWindow?.mapNotNull { it.teasableType.getSerialized() } ?: emptyList()

        return InteractionTrackingData(
            interaction = StreamRequestEvent.UserInteraction.DefaultInteraction,
            collectionId = collectionId,
            teaserAbsoluteIndex = tappedItemIndex,
            teaserRelativeIndex = teasingComponentTargetIndex,
            teaserCollectionIds = windowIds,
            teaserCollectionTypes = windowTypes
        )
    }
}
