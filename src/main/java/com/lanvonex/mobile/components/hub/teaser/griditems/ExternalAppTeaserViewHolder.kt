/*
 * Binds an ExternalAppTeaser to a grid cell with a title, a subtitle and a URL-loaded image, and
 * reports taps to the inherited action listener with the teaser's action id and the holder's
 * position. The width becomes MATCH_PARENT at construction only when that is requested; otherwise
 * the inflated layout width is kept.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hub.listener.TrackingObjectProvider
import app.teaser.ExternalAppTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R.id as IdRes
import hub.teaser.adapter.TeaserWidth
import teaserholders.TeaserViewHolder

class ExternalAppTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider,
    teaserWidth: TeaserWidth = TeaserWidth.DEFAULT,
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(IdRes.title)
    private val subtitleView: TextView = itemView.findViewById(IdRes.subtitle)
    private val imageView: SimpleDraweeView = itemView.findViewById(IdRes.image)

    init {
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    fun bind(externalAppTeaser: ExternalAppTeaser) {
        titleView.text = externalAppTeaser.title
        subtitleView.text = externalAppTeaser.subtitle
        imageView.setImageURI(externalAppTeaser.imageUrl)

        // Each bind replaces the previous listener, so a reused holder reports only the teaser it
        // was bound to last.
        itemView.setOnClickListener { onItemClick(this, externalAppTeaser, it) }
    }

    private fun onItemClick(
        holder: ExternalAppTeaserViewHolder,
        teaser: ExternalAppTeaser,
        @Suppress("UNUSED_PARAMETER") v: View,
    ) {
        // With no listener attached, the tap does nothing.
        holder.actionListener?.onTeaserClick(teaser.actionsViewState.id, holder.position)
    }

    /**
     * Nothing from bind is held that would need releasing on recycle.
     */
    override fun onRecycle() {}
}
