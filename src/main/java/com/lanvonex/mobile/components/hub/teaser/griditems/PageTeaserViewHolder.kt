/*
 * Binds an EditorialPageTeaser to a grid cell with a title, a URL-loaded image and a left-to-right
 * gradient overlay, and sends taps to the inherited action listener. The width and gradient are
 * set once, in init. bind fills the content and installs a new click listener on every reuse, so
 * the listener always carries the current teaser's action id.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.injection.ColorResources
import app.teaser.EditorialPageTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import hub.teaser.adapter.TeaserWidth
import teaserholders.TeaserViewHolder

class PageTeaserViewHolder(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(ViewIds.titleView)
    private val imageView: SimpleDraweeView = itemView.findViewById(ViewIds.imageView)

    init {
        // Only MATCH_PARENT changes the width, and it assumes the inflated itemView already has
        // layout params.
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // The start color gets alpha 0.8 and the end color 0.2, so the overlay fades out toward
        // the right edge.
        val lighterGradientStart = ColorResources.getColorWithAlpha(itemView.context, R.color.b200g_start, 0.8f)
        val darkerGradientEnd = ColorResources.getColorWithAlpha(itemView.context, R.color.b200g_end, 0.2f)

        itemView.findViewById<View>(ViewIds.gradientView).background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(lighterGradientStart, darkerGradientEnd),
        )
    }

    /**
     * Recycling needs no cleanup, because the next bind overwrites the title, the image and the
     * listener.
     */
    override fun onRecycle() {
    }

    fun bind(editorialPageTeaser: EditorialPageTeaser) {
        titleView.text = editorialPageTeaser.title
        imageView.setImageURI(editorialPageTeaser.imageUrl)

        itemView.setOnClickListener { onItemClick(this, editorialPageTeaser, it) }
    }

    companion object {
        private fun onItemClick(
            holder: PageTeaserViewHolder,
            teaser: EditorialPageTeaser,
            @Suppress("UNUSED_PARAMETER") v: View,
        ) {
            // A missing listener turns the tap into a no-op; position is read when the tap
            // happens.
            holder.actionListener?.onTeaserClick(teaser.actionsViewState.id, holder.position)
        }
    }
}
