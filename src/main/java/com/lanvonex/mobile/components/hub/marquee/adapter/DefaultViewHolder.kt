/*
 * Binds any teaser that matches no more specific marquee type, showing only the title, the image
 * and the base subtitle. It sets no click listener, so taps on these cards never reach
 * clickListener from this holder.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.Teaser2
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R

class DefaultViewHolder (parent: ViewGroup,
                     collectionTrackingProvider: TrackingObjectProvider)
    : MarqueeViewHolder(parent, R.layout.marquee_default_view_holder, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(ViewIds.title)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.subtitle)
    private val imageView: SimpleDraweeView = itemView.findViewById(ViewIds.image)

    override fun unbind() {

    }

    fun bindTeaser(teaserModel: Teaser2) {
        titleView.text = teaserModel.title
        imageView.setImageURI(teaserModel.imageUrl)
        subtitleView.text = teaserModel.baseSubtitle
        // A null baseSubtitle hides the view, while an empty one stays visible; this is set on
        // every bind so reused holders reset.
        subtitleView.visibility = if (teaserModel.baseSubtitle == null) View.GONE else View.VISIBLE
    }
}
