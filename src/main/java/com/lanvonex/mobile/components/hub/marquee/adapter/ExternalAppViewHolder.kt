/*
 * Binds an ExternalAppTeaser into the external marquee layout: it fills the title, subtitle and
 * image and sends a tap on the card to the teaser's title action. It finds the same view ids as
 * the external content holder but never shows the call-to-action text.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hub.listener.TrackingObjectProvider
import app.teaser.ExternalAppTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R

class ExternalAppViewHolder(
    parent: ViewGroup,
    collectionTrackingProvider: TrackingObjectProvider
) : MarqueeViewHolder(parent, R.layout.marquee_external_view_holder, collectionTrackingProvider) {

    /**
     * These ids resolve against marquee_external_view_holder, the layout that
     * ExternalContentViewHolder also inflates.
     */
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val imageView: SimpleDraweeView = itemView.findViewById(R.id.image)
    private val ctaText: TextView = itemView.findViewById(R.id.callToAction)

    override fun unbind() {
    }

    fun bindTeaser(externalAppTeaser: ExternalAppTeaser) {
        titleView.text = externalAppTeaser.title
        subtitleView.text = externalAppTeaser.subtitle
        imageView.setImageURI(externalAppTeaser.imageUrl)
        // Hidden on every bind, so the layout's call-to-action never appears for app teasers.
        ctaText.visibility = View.GONE
        itemView.setOnClickListener {
            onTeaserClick(externalAppTeaser)
        }
    }

    /**
     * When clickListener is null the tap is dropped; otherwise the tracking object is looked up
     * for the position at tap time.
     */
    private fun onTeaserClick(teaser: ExternalAppTeaser) {
        clickListener?.onItemClicked(teaser.actionsViewState.titleAction, trackingObject = trackingObject)
    }
}
