/*
 * Binds a VodSeriesTeaser to a grid cell with a title, a series image, a pluralized season count,
 * an optional ribbon and an optional brand logo, and reports taps to the inherited action
 * listener. bind hands the optional parts to bindRibbon and bindLogo, each of which hides its view
 * when there is nothing to show. Because visibility is set on every bind, a reused holder never
 * keeps a ribbon or logo from an earlier teaser visible.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.VodSeriesTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import hub.teaser.adapter.TeaserWidth
import teaserholders.TeaserViewHolder

class SeriesTeaserViewHolder(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val logoImageView: SimpleDraweeView = itemView.findViewById(ViewIds.brandLogo)
    private val titleView: TextView = itemView.findViewById(ViewIds.seriesTitle)
    private val seriesImageView: SimpleDraweeView = itemView.findViewById(ViewIds.seriesImage)
    private val seasonsView: TextView = itemView.findViewById(ViewIds.seasons)
    private val ribbonView: TextView = itemView.findViewById(ViewIds.ribbon)

    init {
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onRecycle() {

    }

    private fun onItemClick(
        holder: SeriesTeaserViewHolder,
        teaser: VodSeriesTeaser,
        @Suppress("UNUSED_PARAMETER") v: View,
    ) {
        // The safe call ignores the tap when no listener is attached.
        holder.actionListener?.onTeaserClick(teaser.actionsViewState.id, holder.position)
    }

    private fun bindLogo(url: String?) {
        // Null or empty hides the logo; an empty string is still non-null, so it reaches
        // setImageURI, but the view stays GONE.
        logoImageView.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE

        url?.let {
            logoImageView.setImageURI(it)
        }
    }
    private fun bindRibbon(text: String?) {
        ribbonView.text = text
        // isNullOrBlank also hides the ribbon for a description made only of spaces, though that
        // text is still assigned.
        ribbonView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
    fun bind(vodSeriesTeaser: VodSeriesTeaser) {
        titleView.text = vodSeriesTeaser.title
        seriesImageView.setImageURI(vodSeriesTeaser.imageUrl)
        // seasonNumber serves both as the quantity that picks the plural form and as the format
        // argument, so in English 1 selects the singular form and 3 the plural, each with the
        // number filled in.
        seasonsView.text = itemView.resources.getQuantityString(
            R.plurals.seasons,
            vodSeriesTeaser.seasonNumber,
            vodSeriesTeaser.seasonNumber
        )
        // The ribbon shows the teaser's description, not a dedicated label field.
        bindRibbon(vodSeriesTeaser.description)
        bindLogo(vodSeriesTeaser.logoUrl)

        // The listener is replaced on each bind, so a tap reports the teaser bound last.
        itemView.setOnClickListener { onItemClick(this, vodSeriesTeaser, it) }
    }
}
