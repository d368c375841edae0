/*
 * Fills a series card with a title, an image, a logo and a fixed recording icon that shows only
 * when the teaser's recording status says it is visible. The whole item is the tap target and
 * opens the primary action's details through the inherited actionListener. Nothing here updates
 * over time, so onRecycle does nothing.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hub.teaser.adapter.TeaserWidth
import app.hub.listener.TrackingObjectProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import hub.TeaserViewHolder
import app.config2.ViewIds
import app.teaser.SeriesTeaser

internal class SeriesTeaserViewHolder2(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider
) : TeaserViewHolder(parent, collectionTrackingProvider) {
    private val titleView = itemView.findViewById<TextView>(ViewIds.itemTitle)
    private val imageView = itemView.findViewById<SimpleDraweeView>(ViewIds.itemImageView)
    private val logoView = itemView.findViewById<SimpleDraweeView>(ViewIds.itemLogoDraweeView)
    private val recordingStatusView = itemView.findViewById<TextView>(ViewIds.recordingStatusIcon)

    init {
        // Only MATCH_PARENT changes the width; other values keep the inflated layout's width.
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    fun bindSeriesTeaser(seriesTeaser: SeriesTeaser) {
        titleView.text = seriesTeaser.title
        imageView.setImageURI(seriesTeaser.imageUrl)
        logoView.setImageURI(seriesTeaser.logoUrl)
        // A null recordingStatus counts as not visible, so the icon is hidden.
        bindRecordingStatus(seriesTeaser.recordingStatus?.isVisible == true)
        itemView.setOnClickListener { onContainerClick(seriesTeaser) }
    }

    override fun onRecycle() {
        // do nothing
    }

    private fun bindRecordingStatus(isVisible: Boolean) = recordingStatusView.run {
        setText(R.string.ic_z_record_series_success)
        // INVISIBLE, not GONE, keeps the icon's space, so the card layout does not shift between
        // series with and without a recording. The text is set even when hidden.
        visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun onContainerClick(seriesTeaser: SeriesTeaser) {
        // trackingReferenceLabel() is called at click time, not captured when binding.
        actionListener?.onOpenDetailsClick(
            seriesTeaser.actions.primaryAction,
            trackingReferenceLabel()
        )
    }
}
