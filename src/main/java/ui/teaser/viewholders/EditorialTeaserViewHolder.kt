/*
 * Binds an editorial page teaser: title, subtitle and thumbnail, plus a row click that reports the
 * teaser id and tracking object. A more-info view hands the whole teaser to the listener.
 * Thumbnail updates start in bind and stop in onRecycle.
 */
package ui.teaser.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.EditorialPageTeaser
import collection.TeaserViewHolder
import com.lanvonex.core.views.live.LiveProgressBarView
import com.lanvonex.core.views.live.LiveThumbImageView

class EditorialTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView = itemView.findViewById<TextView>(ViewIds.itemTitle)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.itemSubtitle)
    private val thumbImageView = itemView.findViewById<LiveThumbImageView>(ViewIds.itemLiveThumbImageView)
    private val selectedOverlay = itemView.findViewById<FrameLayout>(ViewIds.selectedOverlay)
    private val liveProgressBarView: LiveProgressBarView = itemView.findViewById(ViewIds.itemLiveProgressBarView)
    private val moreInfoView = itemView.findViewById<TextView>(ViewIds.moreInfoTextView)

    override fun onRecycle() {
        thumbImageView.stopUpdates()
    }

    fun bind(editorialPageTeaser: EditorialPageTeaser) {
        titleView.text = editorialPageTeaser.getTitle()
        subtitleView.text = editorialPageTeaser.getSubtitle()
        bindThumb(editorialPageTeaser)

        // The overlay and progress bar are forced hidden on every bind, since this holder never
        // shows selection or live progress.
        selectedOverlay.visibility = View.GONE
        liveProgressBarView.visibility = View.GONE

        // The row click passes only the teaser id plus tracking data, unlike the more-info click
        // below, which passes the whole teaser.
        itemView.setOnClickListener {
            actionListener?.onTeaserClick(editorialPageTeaser.getInfo().getId(), trackingObject)
        }

        moreInfoView.visibility = View.VISIBLE
        moreInfoView.setOnClickListener { actionListener?.onMoreInfoClick(editorialPageTeaser) }
    }

    private fun bindThumb(editorialPageTeaser: EditorialPageTeaser) {
        thumbImageView.liveThumbImageViewPresenter.setImageUrl(editorialPageTeaser.getImageUrl())
        thumbImageView.startUpdates()
    }

}
