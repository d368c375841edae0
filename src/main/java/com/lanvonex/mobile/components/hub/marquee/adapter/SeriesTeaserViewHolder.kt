/*
 * Shows one VOD series teaser as a marquee item, handing its layout and tracking provider to
 * MarqueeViewHolder and looking up its child views once at construction. bind then fills the
 * title, the image, a pluralized season count, an optional ribbon and an optional brand logo. It
 * also sets a new item click handler on every bind, so a recycled holder reports taps for the
 * teaser it now shows.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import app.teaser.VodSeriesTeaser
import app.hub.listener.TrackingObjectProvider
import app.config2.ViewIds

class SeriesTeaserViewHolder(parent: ViewGroup, collectionTrackingProvider: TrackingObjectProvider) :
    MarqueeViewHolder(
        parent,
        R.layout.marquee_vod_series_item_viewholder,
        collectionTrackingProvider,
    ) {

    private val brandLogo: SimpleDraweeView = itemView.findViewById(ViewIds.brandLogo)
    private val seriesTitle: TextView = itemView.findViewById(ViewIds.seriesTitle)
    private val seriesImage: SimpleDraweeView = itemView.findViewById(ViewIds.seriesImage)
    private val seasonsText: TextView = itemView.findViewById(ViewIds.seasons)
    private val ribbon: TextView = itemView.findViewById(ViewIds.ribbon)

    /**
     * The logo is shown only for a non-empty URL; an empty string is still passed to setImageURI,
     * but the view stays hidden.
     */
    private fun bindBrandLogo(brandLogo: String?) {
        this.brandLogo.isVisible = brandLogo.isNullOrEmpty().not()
        brandLogo?.let {
            this.brandLogo.setImageURI(brandLogo)
        }
    }

    private fun bindRibbon(ribbon: String?) {
        with(this.ribbon) {
            setText(ribbon)
            // A ribbon of only whitespace is hidden even though its text is set.
            isVisible = ribbon.isNullOrBlank().not()
        }
    }

    fun bind(vodSeriesTeaser: VodSeriesTeaser) {
        with(vodSeriesTeaser) {
            this@SeriesTeaserViewHolder.seriesTitle.text = title
            seriesImage.setImageURI(this@with.imageUrl)
            // seasonNumber both picks the plural form and fills it in; in English, for example, 1
            // gives the singular form and 3 the plural one showing 3.
            seasonsText.text =
                itemView.resources.getQuantityString(
                    R.plurals.seasons,
                    seasonNumber,
                    seasonNumber,
                )
            bindRibbon(description)
            bindBrandLogo(this@with.logoUrl)

            itemView.setOnClickListener {
                clickListener?.onActionsClicked(actionsViewState.id, trackingObject)
            }
        }
    }

    override fun unbind() {}
}
