/*
 * Binds an AvodTeaser into one marquee card: title, image, brand logo, an optional subtitle, a
 * duration in minutes and an optional badge, then sets up two click targets. bindTeaser fills the
 * views looked up once at construction and hands the duration and the badge to two private
 * helpers. Both click targets send an action from the teaser's actionsViewState to the
 * clickListener that the adapter sets before binding, along with the tracking object for the
 * holder's current position.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.injection.ColorResources
import app.teaser.AvodTeaser
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.core.util.ProgramDateFormatter
import viewstate.ActionsViewState

class AvodViewHolder(parent: ViewGroup,
                     private val dateFormatHelper: ProgramDateFormatter,
                     collectionTrackingProvider: TrackingObjectProvider)
    : MarqueeViewHolder(parent, R.layout.marquee_avod_item_view_holder, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(ViewIds.title)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.subtitle)
    private val infoContainer: View = itemView.findViewById(ViewIds.infoButton)
    private val imageView: SimpleDraweeView = itemView.findViewById(ViewIds.image)
    private val badgeText: TextView = itemView.findViewById(ViewIds.badge)
    private val durationText: TextView = itemView.findViewById(ViewIds.duration)
    private val brandLogo: SimpleDraweeView = itemView.findViewById(ViewIds.brandLogo)

    override fun unbind() {

    }

    fun bindTeaser(avodTeaser: AvodTeaser) {
        titleView.text = avodTeaser.title
        imageView.setImageURI(avodTeaser.imageUrl)
        brandLogo.setImageURI(avodTeaser.logoUrl)
        subtitleView.text = avodTeaser.subtitle
        // Only null hides the subtitle; an empty string leaves the view visible with no text.
        // Visibility is set on every bind because a reused holder may still carry the state of the
        // previous teaser.
        subtitleView.visibility = if (avodTeaser.subtitle == null) View.GONE else View.VISIBLE
        bindDuration(avodTeaser.video.durationInSec)
        bindBadge(avodTeaser.actionsViewState)
        // The lambdas capture this teaser, so a tap reports the actions of whatever was bound
        // last, while clickListener and trackingObject are read when the tap happens, not at bind
        // time.
        infoContainer.setOnClickListener {
            clickListener?.onItemClicked(avodTeaser.actionsViewState.infoAction, trackingObject = trackingObject)
        }
        itemView.setOnClickListener {
            clickListener?.onItemClicked(avodTeaser.actionsViewState.titleAction, trackingObject = trackingObject)
        }
    }

    private fun bindBadge(actionsViewState: ActionsViewState?) {
        // Every path sets the badge visibility, so a recycled holder never keeps a badge left over
        // from its previous teaser.
        if (actionsViewState?.buttonLabelResId != null) {
            // buttonLabelResId holds a string resource id
            badgeText.setText(actionsViewState.buttonLabelResId)
            // The default style pairs the oval background with t100 text; the other style pairs
            // the s100 oval with white text.
            if (actionsViewState.isDefaultButtonStyle) {
                badgeText.setBackgroundResource(R.drawable.button_oval_background)
                badgeText.setTextColor(ColorResources.getColor(badgeText.context, R.color.t100))
            }
            else {
                badgeText.setBackgroundResource(R.drawable.button_oval_s100_background)
                badgeText.setTextColor(ColorResources.getColor(badgeText.context, R.color.white))
            }
            badgeText.visibility = View.VISIBLE
        }
        else {
            badgeText.visibility = View.GONE
        }
    }

    private fun bindDuration(duration: Long) {
        // Integer division truncates before formatting: 150 seconds gives 2 minutes, and 59
        // seconds gives 0.
        val durationInMinutes = duration / 60
        durationText.text = dateFormatHelper.formatDuration(durationInMinutes)
    }
}
