/*
 * Binds an ExternalContentTeaser to a grid cell showing a title, a subtitle, call-to-action text,
 * a logo and a main image, with each image loaded from its URL by a SimpleDraweeView. Taps go to
 * the inherited action listener with the teaser's action id and the holder's position at click
 * time. The width is fixed at construction, while bind sets every view and the click listener
 * again on each reuse.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hub.listener.TrackingObjectProvider
import app.teaser.ExternalContentTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R.id as IdRes
import hub.teaser.adapter.TeaserWidth
import teaserholders.TeaserViewHolder

class ExternalContentTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider,
    teaserWidth: TeaserWidth = TeaserWidth.DEFAULT,
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(IdRes.title)
    private val subtitleView: TextView = itemView.findViewById(IdRes.subtitle)
    private val callToActionView: TextView = itemView.findViewById(IdRes.callToAction)
    private val imageView: SimpleDraweeView = itemView.findViewById(IdRes.image)
    private val logoImageView: SimpleDraweeView = itemView.findViewById(IdRes.logo)

    init {
        // Only MATCH_PARENT overrides the inflated width; DEFAULT leaves it unchanged.
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    fun bind(externalContentTeaser: ExternalContentTeaser) {
        titleView.text = externalContentTeaser.title
        subtitleView.text = externalContentTeaser.subtitle
        // The call-to-action label takes its text from the teaser's ctaText.
        callToActionView.text = externalContentTeaser.ctaText
        logoImageView.setImageURI(externalContentTeaser.logoUrl)
        imageView.setImageURI(externalContentTeaser.imageUrl)

        itemView.setOnClickListener { onItemClick(this, externalContentTeaser, it) }
    }

    private fun onItemClick(
        holder: ExternalContentTeaserViewHolder,
        teaser: ExternalContentTeaser,
        @Suppress("UNUSED_PARAMETER") v: View,
    ) {
        // The safe call makes a tap a no-op when no listener is attached.
        holder.actionListener?.onTeaserClick(teaser.actionsViewState.id, holder.position)
    }

    /**
     * Nothing needs stopping on recycle, because bind replaces all content and the listener.
     */
    override fun onRecycle() {}
}
