/*
 * Binds an AvodTeaser to a grid card: title, subtitle, duration in minutes, background, live
 * thumbnail, logo, play button and click targets. bind drives the helpers and replaces each click
 * listener, so every handler refers to the teaser of the latest bind. Live thumbnail updates
 * started in bind keep running until onRecycle stops them, so binds and recycles must pair up.
 * Clicks go to hubItemClickListener from TeaserViewHolder, together with trackingObjectProvider.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import action.ActionsViewState
import hub.teaser.adapter.TeaserWidth
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.injection.ColorResources
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.core.views.live.LiveThumbImageView
import hubitem.TeaserViewHolder
import java.util.concurrent.TimeUnit
import app.config2.ViewIds
import app.teaser.AvodTeaser
import app.hub.listener.TrackingObjectProvider

class AvodTeaserViewHolder(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider,
    private val dateFormatHelper: ProgramDateFormatter,
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    /**
     * Each view is looked up once, when the holder is built, and reused on every bind.
     */
    private val titleView = itemView.findViewById<TextView>(ViewIds.itemTitle)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.itemSubtitle)
    private val durationView = itemView.findViewById<TextView>(ViewIds.itemDurationTextView)
    private val lowerCardContainer = itemView.findViewById<ConstraintLayout>(ViewIds.itemLowerCardContainer)
    private val liveThumbView = itemView.findViewById<LiveThumbImageView>(ViewIds.itemLiveThumbImageView)
    private val logoView = itemView.findViewById<SimpleDraweeView>(ViewIds.itemLogoDraweeView)
    private val playButtonView = itemView.findViewById<TextView>(ViewIds.itemPlayButtonTextView)
    private val moreInfoView = itemView.findViewById<TextView>(ViewIds.moreInfoTextView)

    init {
        // Only MATCH_PARENT changes the width; any other TeaserWidth keeps the width from the
        // layout.
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun bindMoreInfo(avodTeaser: AvodTeaser) {
        // The more-info view is always shown for this teaser type. Its listener is replaced on
        // each bind so it captures the current teaser.
        moreInfoView.setVisibility(View.VISIBLE)
        moreInfoView.setOnClickListener {
            this.onMoreInfoClicked(avodTeaser, it)
        }
    }

    /**
     * Updates start on each bind and are stopped in onRecycle.
     */
    private fun bindLiveThumb(avodTeaser: AvodTeaser) {
        // The URI is set before startUpdates so the presenter works on the newly bound teaser's
        // image.
        liveThumbView.liveThumbImageViewPresenter.liveImageUri = avodTeaser.imageUrl
        liveThumbView.startUpdates()
    }

    private fun bindBackground(avodTeaser: AvodTeaser) {
        // When backgroundRes is null, no resource is set and the container keeps the background it
        // already had.
        avodTeaser.backgroundRes?.toInt()?.let { emblemBackgroundResource ->
            lowerCardContainer.setBackgroundResource(emblemBackgroundResource)
        }
    }

    private fun bindPlayButton(actionsViewState: ActionsViewState) {
        // Without a label resource id the play button is hidden.
        playButtonView.visibility = View.GONE
        // Starting from GONE means a recycled card whose new item lacks a label does not keep the
        // previous button.
        actionsViewState.buttonLabelResId?.toInt()?.let { labelResId ->
            playButtonView.setText(labelResId)
            // The default style is an oval background with t100 text; any other style uses the
            // s100 oval with white text.
            if (actionsViewState.isDefaultButtonStyle) {
                playButtonView.setBackgroundResource(R.drawable.button_oval_background)
                playButtonView.setTextColor(ColorResources.getColor(playButtonView.context, R.color.t100))
            } else {
                playButtonView.setBackgroundResource(R.drawable.button_oval_s100_background)
                playButtonView.setTextColor(
                    ColorResources.getColor(
                        playButtonView.context,
                        R.color.white,
                    ),
                )
            }
            playButtonView.visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners(avodTeaser: AvodTeaser) {
        // A tap on the card runs the secondary action, while a tap on the lower container runs the
        // primary one. The container's own listener consumes its taps, so they do not reach the
        // card listener.
        itemView.setOnClickListener {
            hubItemClickListener?.onItemClicked(
                avodTeaser.actionsViewState.secondaryAction,
                trackingObjectProvider,
            )
        }

        lowerCardContainer.setOnClickListener {
            hubItemClickListener?.onItemClicked(
                avodTeaser.actionsViewState.primaryAction,
                trackingObjectProvider,
            )
        }
    }

    private fun onMoreInfoClicked(avodTeaser: AvodTeaser, view: View) {
        hubItemClickListener?.onMoreInfoClicked(avodTeaser)
    }

    /**
     * Stops the updates started in bindLiveThumb.
     */
    override fun onRecycle() {
        liveThumbView.stopUpdates()
    }

    fun bind(avodTeaser: AvodTeaser) {
        titleView.text = avodTeaser.title
        subtitleView.text = avodTeaser.subtitle
        // toMinutes truncates, so 150 seconds shows as 2 minutes and anything under 60 seconds as
        // 0.
        val durationInMinutes: Long = TimeUnit.SECONDS.toMinutes(avodTeaser.video.durationInSec)
        durationView.text = dateFormatHelper.formatDuration(durationInMinutes)
        bindMoreInfo(avodTeaser)
        bindBackground(avodTeaser)
        bindLiveThumb(avodTeaser)
        logoView.setImageURI(avodTeaser.itemLogoUrl)
        bindPlayButton(avodTeaser.actionsViewState)
        bindClickListeners(avodTeaser)
    }
}
