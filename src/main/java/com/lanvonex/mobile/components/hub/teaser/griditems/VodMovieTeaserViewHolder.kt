/*
 * Binds a VodMovieTeaser to a movie card: poster and gradient layout chosen by image style, lock
 * overlay and ribbon from the badge, a certificate line with an optional icon, watched progress
 * and a brand logo. bind calls one helper per part. Most helpers set both the shown and the reset
 * state, so a recycled card is cleaned on the next bind, and onRecycle does nothing. The poster
 * layout is changed by cloning the root ConstraintLayout's constraints, editing two connections
 * and applying them back.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import action.ActionsViewState
import hub.teaser.adapter.TeaserWidth
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.injection.ColorResources
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.core.model.ImageStyle
import compat.ColorStateListResolver
import hubitem.ResumeAction
import hubitem.TeaserViewHolder
import app.config2.ViewIds
import app.teaser.Badge
import app.teaser.ContentCertificate
import app.teaser.LockedState
import app.teaser.LockedWithMessage
import app.teaser.UnlockedState
import app.teaser.VodMovieTeaser
import app.hub.listener.TrackingObjectProvider

class VodMovieTeaserViewHolder(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider,
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val brandLogoView = itemView.findViewById<SimpleDraweeView>(ViewIds.brandLogo)
    private val titleView = itemView.findViewById<TextView>(ViewIds.movieTitle)
    private val posterView = itemView.findViewById<SimpleDraweeView>(ViewIds.moviePoster)
    private val playButtonView = itemView.findViewById<TextView>(ViewIds.playButton)
    private val extraInfoView = itemView.findViewById<TextView>(ViewIds.movieExtraInfoText)
    private val extraInfoIconView = itemView.findViewById<AppCompatTextView>(ViewIds.movieExtraInfoIcon)
    private val ribbonView = itemView.findViewById<TextView>(ViewIds.ribbon)
    private val progressBar = itemView.findViewById<ProgressBar>(ViewIds.watchedProgress)
    private val rootLayout = itemView.findViewById<ConstraintLayout>(ViewIds.rootLayout)
    private val lockOverlayView = itemView.findViewById<FrameLayout>(ViewIds.lockView)
    /**
     * Read only when upcoming styling is applied, then cached for later binds.
     */
    private val horizontalPadding: Int by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.vod_teaser_padding)
    }

    init {
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun setBrandLogo(vodProviderLogoUri: String?) {
        // A null or empty URI hides the logo. setImageURI is skipped only for null, so a null
        // leaves the hidden view holding its old image.
        val shouldHideLogoView = vodProviderLogoUri == null || vodProviderLogoUri.isEmpty()
        brandLogoView.visibility = if (shouldHideLogoView) View.GONE else View.VISIBLE
        vodProviderLogoUri?.let {
            brandLogoView.setImageURI(vodProviderLogoUri)
        }
    }

    private fun bindExtraInfo(extraInfo: ContentCertificate?) {
        extraInfoView.text = extraInfo?.text
        // The else branch resets color, weight, background and padding. This means a card
        // previously styled as upcoming goes back to plain text, and a null certificate gets the
        // plain style with empty text.
        if (extraInfo?.isUpcoming == true) {
            extraInfoView.setTextColor(ColorResources.getColor(extraInfoView.context, R.color.nuance20))
            extraInfoView.setTypeface(extraInfoView.typeface, Typeface.BOLD)
            extraInfoView.setBackgroundResource(R.drawable.upcoming_content_background)
            extraInfoView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        } else {
            extraInfoView.setTextColor(ColorResources.getColor(extraInfoView.context, R.color.nuance80))
            extraInfoView.setTypeface(Typeface.create(extraInfoView.typeface, Typeface.NORMAL))
            extraInfoView.setBackgroundResource(0)
            extraInfoView.setPadding(0, 0, 0, 0)
        }
        // INFO uses the info glyph tinted nuance80, ALERT the same glyph tinted s300, and
        // PURCHASED the success glyph tinted b100.
        extraInfo?.badgeType?.let {
            when (it) {
                ContentCertificate.BadgeType.INFO -> {
                    extraInfoIconView.setText(R.string.ic_z_info)
                    extraInfoIconView.setSupportBackgroundTintList(
                        ColorStateListResolver.getColorStateList(
                            extraInfoIconView.context,
                            R.color.nuance80,
                        ),
                    )
                }
                ContentCertificate.BadgeType.ALERT -> {
                    extraInfoIconView.setText(R.string.ic_z_info)
                    extraInfoIconView.setSupportBackgroundTintList(
                        ColorStateListResolver.getColorStateList(
                            extraInfoIconView.context,
                            R.color.s300,
                        ),
                    )
                }
                ContentCertificate.BadgeType.PURCHASED -> {
                    extraInfoIconView.setText(R.string.ic_z_success)
                    extraInfoIconView.setSupportBackgroundTintList(
                        ColorStateListResolver.getColorStateList(
                            extraInfoIconView.context,
                            R.color.b100,
                        ),
                    )
                }
            }
            extraInfoIconView.visibility = View.VISIBLE
        } ?: run {
            extraInfoIconView.visibility = View.GONE
        }
    }

    /**
     * Landscape ends the poster at landscapeGradientBottom and starts the gradient below
     * landscapeGradientTop, showing thumbnailUri. Any other style, including null, pins the poster
     * to the parent bottom and starts the gradient below portraitGradientTop, showing
     * squareImageUri. Both connections are rewritten on every bind, so a recycled card can switch
     * styles.
     */
    private fun updatePoster(thumbnailUri: String?, squareImageUri: String?, imageStyle: ImageStyle?) {
        // clone copies the current constraints, so only the two connections set below differ when
        // applyTo writes them back.
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootLayout)
        if (imageStyle == ImageStyle.LANDSCAPE) {
            constraintSet.connect(
                R.id.moviePoster,
                ConstraintSet.BOTTOM,
                R.id.landscapeGradientBottom,
                ConstraintSet.TOP,
            )
            constraintSet.connect(R.id.gradient, ConstraintSet.TOP, R.id.landscapeGradientTop, ConstraintSet.BOTTOM)
            posterView.setImageURI(thumbnailUri)
        } else {
            constraintSet.connect(R.id.moviePoster, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.gradient, ConstraintSet.TOP, R.id.portraitGradientTop, ConstraintSet.BOTTOM)
            posterView.setImageURI(squareImageUri)
        }

        constraintSet.applyTo(rootLayout)
    }

    private fun setWatchedProgress(watchedProgress: Float?) {
        if (watchedProgress == null) {
            progressBar.visibility = View.GONE
        } else {
            // With max 100, a fraction of 0.25 gives 25; toInt truncates any remainder.
            progressBar.progress = (progressBar.max * watchedProgress).toInt()
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun bindActions(actionsViewState: ActionsViewState) {
        itemView.setOnClickListener {
            this.onPrimaryActionClicked(actionsViewState, it)
        }

        // For any other action the button is only hidden. Its earlier listener stays attached, but
        // a GONE view receives no taps.
        if (actionsViewState.secondaryAction is ResumeAction) {
            playButtonView.setOnClickListener {
                this.onSecondaryActionClicked(actionsViewState, it)
            }
            playButtonView.visibility = View.VISIBLE
        } else {
            playButtonView.visibility = View.GONE
        }
    }

    private fun onPrimaryActionClicked(
        actionsViewState: ActionsViewState,
        itemView: View,
    ) {
        hubItemClickListener?.onItemClicked(actionsViewState.primaryAction, trackingObjectProvider)
    }

    private fun onSecondaryActionClicked(actionsViewState: ActionsViewState, itemView: View) {
        hubItemClickListener?.onItemClicked(
            actionsViewState.secondaryAction,
            trackingObjectProvider,
        )
    }

    /**
     * LockedWithMessage shows the ribbon and leaves lockOverlayView untouched, so the overlay
     * keeps the visibility set by the previous bind.
     */
    private fun bindLockState(badgeType: Badge) {
        when (badgeType) {
            is LockedState -> {
                lockOverlayView.visibility = View.VISIBLE
                ribbonView.visibility = View.GONE
            }
            is LockedWithMessage -> {
                ribbonView.text = badgeType.message
                ribbonView.visibility = View.VISIBLE
            }
            is UnlockedState -> {
                ribbonView.visibility = View.GONE
                lockOverlayView.visibility = View.GONE
            }
        }
    }

    fun bind(vodMovieTeaser: VodMovieTeaser) {
        // imageUrl is passed as both URIs, so both style branches load the same image and differ
        // only in layout.
        bindActions(vodMovieTeaser.actionsViewState)
        titleView.text = vodMovieTeaser.title
        updatePoster(
            vodMovieTeaser.imageUrl,
            vodMovieTeaser.imageUrl,
            vodMovieTeaser.vodMovie.imageStyle,
        )
        bindLockState(vodMovieTeaser.badge)
        // The teaser's progress field is the ContentCertificate that supplies the certificate
        // text, upcoming flag and badge.
        bindExtraInfo(vodMovieTeaser.progress)
        setWatchedProgress(vodMovieTeaser.watchedFraction)
        setBrandLogo(vodMovieTeaser.logoUrl)
    }

    /**
     * There are no running updates here that need stopping.
     */
    override fun onRecycle() {}
}
