/*
 * Binds an ExternalContentTeaser into the external marquee layout, filling the title, subtitle,
 * image and logo, and showing a call-to-action only when the teaser has text for it. A tap on the
 * card sends the teaser's title action to the adapter-assigned clickListener with the tracking
 * object for the current position.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hub.listener.TrackingObjectProvider
import app.teaser.ExternalContentTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R

class ExternalContentViewHolder(
    parent: ViewGroup,
    collectionTrackingProvider: TrackingObjectProvider
) : MarqueeViewHolder(parent, R.layout.marquee_external_view_holder, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val ctaText: TextView = itemView.findViewById(R.id.callToAction)
    private val imageView: SimpleDraweeView = itemView.findViewById(R.id.image)
    private val logoView: SimpleDraweeView = itemView.findViewById(R.id.logo)

    override fun unbind() {
    }

    fun bindTeaser(externalContentTeaser: ExternalContentTeaser) {
        titleView.text = externalContentTeaser.title
        subtitleView.text = externalContentTeaser.subtitle
        // Both null and empty text hide the call-to-action, unlike the null-only subtitle checks
        // in the other holders; the text is assigned in either case.
        ctaText.visibility = if (externalContentTeaser.ctaText.isNullOrEmpty()) View.GONE else View.VISIBLE
        ctaText.text = externalContentTeaser.ctaText
        imageView.setImageURI(externalContentTeaser.imageUrl)
        logoView.setImageURI(externalContentTeaser.logoUrl)
        itemView.setOnClickListener {
            onTeaserClick(externalContentTeaser)
        }
    }

    /**
     * A null clickListener, as after recycling, makes the tap a no-op.
     */
    private fun onTeaserClick(teaser: ExternalContentTeaser) {
        clickListener?.onItemClicked(teaser.actionsViewState.titleAction, trackingObject = trackingObject)
    }
}
