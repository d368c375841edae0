/*
 * Fills a provider card with a title label, a logo and a blurred background made from the same
 * logo URL. A tap on the card opens the primary action's details through the inherited
 * actionListener.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.hub.listener.TrackingObjectProvider
import com.facebook.drawee.view.SimpleDraweeView
import extensions.loadBlurredImage
import hub.TeaserViewHolder
import app.config2.ViewIds
import app.teaser.ProviderTeaser

/**
 * Nothing here refreshes over time, so onRecycle has nothing to stop.
 */
internal class ProviderTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider
) : TeaserViewHolder(parent, collectionTrackingProvider) {
    private val labelView = itemView.findViewById<TextView>(ViewIds.label)
    private val logoView = itemView.findViewById<SimpleDraweeView>(ViewIds.logo)
    private val backgroundView = itemView.findViewById<SimpleDraweeView>(ViewIds.backgroundView)
    private val containerView: View = itemView.findViewById<CardView>(ViewIds.container)

    fun bindProviderTeaser(providerTeaser: ProviderTeaser) {
        labelView.text = providerTeaser.title
        loadLogo(providerTeaser.logoUrl)
        // The listener is replaced on every bind. The tracking reference is taken when the click
        // happens, not at bind time.
        containerView.setOnClickListener { onContainerClick(providerTeaser) }
    }

    override fun onRecycle() {
        // do nothing
    }

    private fun loadLogo(url: String?) {
        logoView.setImageURI(url)
        // The same url, which may be null, feeds both views, so the background always comes from
        // the logo image rather than from a separate field.
        backgroundView.loadBlurredImage(url, 15)
    }

    private fun onContainerClick(providerTeaser: ProviderTeaser) {
        actionListener?.onOpenDetailsClick(
            providerTeaser.actions.primaryAction,
            trackingReferenceLabel()
        )
    }
}
