/*
 * Builds tracking names for grid and hub collections and their teasers. Underscores separate the
 * name's parts, so underscores inside ids are replaced with hyphens and a null id becomes "null".
 */
package tracking2

import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingContext
import com.lanvonex.core.tracking.model.InteractionTrackingData

class TrackingObjectFactory {

    /**
     * For example, collection "my_row" with teaser index 3 gives "grid_my-row_teaser_3".
     */
    fun createGridTeaserTracking(collectionId: String, interactionTrackingData: InteractionTrackingData): Tracking.TrackingObject {
        return Tracking.TrackingObject(
            "grid_${sanitizeName(collectionId)}_teaser_${interactionTrackingData.teaserAbsoluteIndex}",
            interactionTrackingData
        )
    }

    fun createHubTeaserTracking(
        collectionId: String?,
        collectionIndex: Int?,
        collectionLayout: TrackingContext,
        interactionTrackingData: InteractionTrackingData
    ): Tracking.TrackingObject {

        // A null teaser index drops the teaser suffix entirely.
        val absoluteIndex = if (interactionTrackingData.teaserAbsoluteIndex != null) {
            "_teaser_${interactionTrackingData.teaserAbsoluteIndex}"
        } else ""

        // The GRID layout uses only its tracking name; other layouts prefix the collection index,
        // using 0 when it is null. For example, collectionId "home", index 2, a layout named
        // "row", teaser collection "a_b" and index 5 give "hub_home_2_row_a-b_teaser_5".
        val collectionFootPrint = when (collectionLayout) {
            TrackingContext.GRID -> collectionLayout.trackingName
            else -> "${collectionIndex ?: 0}_${collectionLayout.trackingName}"
        }

        return Tracking.TrackingObject(
            "hub_${sanitizeName(collectionId)}_${collectionFootPrint}_" +
                    "${sanitizeName(interactionTrackingData.collectionId)}$absoluteIndex",
            interactionTrackingData
        )
    }

    fun createGridOrHubTracking(isGrid: Boolean, collectionId: String) =
        Tracking.TrackingObject("${if (isGrid) "grid" else "hub"}_${sanitizeName(collectionId)}")

    private fun sanitizeName(name: String?): String = name?.replace('_', '-') ?: "null"

    /**
     * A null ccid is written as the text "null", so ("c", 1, null) gives "c/1-null".
     */
    fun buildCollectionId(cid: String, index: Int, ccid: String?) = "$cid/$index-$ccid"
}
