package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import actions.TeaserActionListener
import app.hub.listener.TrackingObjectFactory
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView

/**
 * A hub row (carousel, marquee, ad). The hub adapter hands it its callbacks on bind and clears
 * them on recycle.
 */
abstract class BaseHubViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var trackingObjectFactory: TrackingObjectFactory? = null
    protected var teaserListener: TeaserActionListener? = null
    protected var teaserCollectionListener: TeaserCollectionView.Listener? = null

    /** The teaser collection this row shows; empty while nothing is bound. */
    abstract val collectionId: String

    val carouselId: String
        get() = collectionId

    val containerCarouselId: String
        get() = collectionId

    fun bindTrackingObjectFactory(trackingObjectFactory: TrackingObjectFactory?) {
        this.trackingObjectFactory = trackingObjectFactory
    }

    fun bindTeaserConfig(teaserListener: TeaserActionListener?) {
        this.teaserListener = teaserListener
    }

    fun bindActionListener(teaserCollectionListener: TeaserCollectionView.Listener?) {
        this.teaserCollectionListener = teaserCollectionListener
    }

    open fun showTitle(title: String) {
    }

    abstract fun getFirstVisiblePosition(): Int

    abstract fun unbind()
}
