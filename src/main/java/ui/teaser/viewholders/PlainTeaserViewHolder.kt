/*
 * Binds a teaser that has no actions: title, subtitle and a thumbnail, with the selection overlay,
 * progress bar and more-info view all hidden. bind sets no click listener.
 */
package ui.teaser.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.Teaser2
import collection.TeaserViewHolder
import com.lanvonex.core.views.live.LiveProgressBarView
import com.lanvonex.core.views.live.LiveThumbImageView

class PlainTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView = itemView.findViewById<TextView>(ViewIds.itemTitle)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.itemSubtitle)
    private val thumbImageView = itemView.findViewById<LiveThumbImageView>(ViewIds.itemLiveThumbImageView)
    private val selectedOverlay = itemView.findViewById<FrameLayout>(ViewIds.selectedOverlay)
    private val liveProgressBarView: LiveProgressBarView = itemView.findViewById(ViewIds.itemLiveProgressBarView)
    private val moreInfoView = itemView.findViewById<TextView>(ViewIds.moreInfoTextView)

    /**
     * Stops the thumbnail updates that bindThumb starts, so a row that leaves use does not keep
     * updating.
     */
    override fun onRecycle() {
        thumbImageView.stopUpdates()
    }

    fun bind(teaserModel: Teaser2) {
        titleView.text = teaserModel.getTitle()
        subtitleView.text = teaserModel.getSubtitle()

        bindThumb(teaserModel)

        // These are hidden on every bind because this holder has no selection, progress or
        // more-info state.
        selectedOverlay.visibility = View.GONE
        liveProgressBarView.visibility = View.GONE
        moreInfoView.visibility = View.GONE
    }

    /**
     * Sets the URL before starting updates, the same order the other teaser holders use.
     */
    private fun bindThumb(teaserModel: Teaser2) {
        thumbImageView.liveThumbImageViewPresenter.setImageUrl(teaserModel.getImageUrl())
        thumbImageView.startUpdates()
    }

}
