/*
 * Binds an EditorialPageTeaser into a marquee card with a title, an image and an optional
 * subtitle, and treats a tap anywhere on the card as the teaser's title action. The tap goes
 * through the clickListener that the adapter assigns and carries the tracking object looked up for
 * the holder's position when the tap happens.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.EditorialPageTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R

class EditorialViewHolder(
    parent: ViewGroup,
    collectionTrackingProvider: TrackingObjectProvider
) : MarqueeViewHolder(parent, R.layout.marquee_editorial_item_view_holder, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(ViewIds.title)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.subtitle)
    private val imageView: SimpleDraweeView = itemView.findViewById(ViewIds.image)

    override fun unbind() {

    }

    fun bindTeaser(editorialPageTeaser: EditorialPageTeaser) {
        titleView.text = editorialPageTeaser.title
        imageView.setImageURI(editorialPageTeaser.imageUrl)
        subtitleView.text = editorialPageTeaser.subtitle
        // Only a null subtitle hides the view; an empty string stays visible.
        subtitleView.visibility = if (editorialPageTeaser.subtitle == null) View.GONE else View.VISIBLE
        itemView.setOnClickListener { onTeaserClick(editorialPageTeaser) }
    }

    /**
     * When clickListener is null, as after recycling clears it, the tap is ignored.
     */
    private fun onTeaserClick(editorialPageTeaser: EditorialPageTeaser) {
        clickListener?.onItemClicked(editorialPageTeaser.actionsViewState.titleAction, trackingObject = trackingObject)
    }
}
