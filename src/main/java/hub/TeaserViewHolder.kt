package hub

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.hub.listener.TrackingObjectProvider
import com.lanvonex.core.tracking.Tracking
import listener.TeaserActionListener

/**
 * A teaser in a collection row or grid. The adapter hands it its listener on bind and clears it
 * when the holder is recycled.
 */
abstract class TeaserViewHolder(
    itemView: View,
    private val collectionTrackingProvider: TrackingObjectProvider
) : RecyclerView.ViewHolder(itemView) {

    var actionListener: TeaserActionListener? = null
        private set

    /** The tracking object of this teaser's position in its collection. */
    val trackingObject: Tracking.TrackingObject?
        get() = collectionTrackingProvider.getTrackingObject(adapterPosition)

    /** The same listener as actionListener, under the name the grid holders use. */
    val hubItemClickListener: TeaserActionListener?
        get() = actionListener

    /** The same tracking object as trackingObject, handed on with a clicked action. */
    val trackingObjectProvider: Tracking.TrackingObject?
        get() = trackingObject

    fun setListener(listener: TeaserActionListener?) {
        actionListener = listener
    }

    fun trackingReferenceLabel(): Tracking.TrackingObject =
        checkNotNull(trackingObject) { "No tracking object at position $adapterPosition" }

    /** Stops whatever the last bind started. */
    abstract fun onRecycle()
}
