/*
 * Binds a Teaser2 to a live grid cell with a title, a subtitle, a logo, an optional background on
 * the lower card and a LiveThumbImageView that refreshes its image. bind passes the image URL to
 * the thumb's presenter and calls startUpdates, and onRecycle calls stopUpdates to end what bind
 * started. This holder sets no click listener in bind.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.Teaser2
import com.facebook.drawee.view.SimpleDraweeView
import com.lanvonex.core.views.live.LiveThumbImageView
import hub.teaser.adapter.TeaserWidth
import teaserholders.TeaserViewHolder

class LiveTeaserViewHolder(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider,
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(ViewIds.itemTitle)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.itemSubtitle)

    /**
     * The container is looked up as a ConstraintLayout but is used only through ViewGroup, to set
     * its background.
     */
    private val lowerCardContainer: ViewGroup =
        itemView.findViewById<ConstraintLayout>(ViewIds.itemLowerCardContainer)

    private val liveThumbImageView: LiveThumbImageView =
        itemView.findViewById(ViewIds.itemLiveThumbImageView)

    private val logoImageView: SimpleDraweeView = itemView.findViewById(ViewIds.itemLogoDraweeView)

    init {
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun bindBackground(teaserModel: Teaser2) {
        // backgroundRes is optional; when it is null the container keeps the background it already
        // has, which on a reused holder can be the one set for an earlier teaser.
        teaserModel.backgroundRes?.let {
            lowerCardContainer.setBackgroundResource(it)
        }
    }

    private fun bindLiveThumb(teaserModel: Teaser2) {
        liveThumbImageView.apply {
            // The URL is set on the presenter before startUpdates, so the updates begin with this
            // teaser's image.
            liveThumbImageViewPresenter.liveImageUri = teaserModel.imageUrl
            startUpdates()
        }
    }

    override fun onRecycle() {
        // Pairs with startUpdates in bindLiveThumb; it runs when the holder is recycled.
        liveThumbImageView.stopUpdates()
    }

    fun bind(teaserModel: Teaser2) {
        titleView.text = teaserModel.title
        subtitleView.text = teaserModel.subtitle

        logoImageView.setImageURI(teaserModel.logoUrl)

        bindBackground(teaserModel)
        bindLiveThumb(teaserModel)

        logoImageView.setImageURI(teaserModel.logoUrl)

    }

}
