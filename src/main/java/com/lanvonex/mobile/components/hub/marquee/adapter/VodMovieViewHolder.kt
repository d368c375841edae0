/*
 * Binds a VOD movie teaser into a marquee card: image, title, a certificate label styled as
 * upcoming or plain, a badge icon, watched progress, an optional brand logo, lock state and
 * clicks. bind runs bindActions first and then fills each part through a private helper. bindBadge
 * resets every property it styles in both branches, so a reused holder does not keep an earlier
 * teaser's label look. Clicks go to the inherited clickListener with trackingObject.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.injection.ColorResources
import app.teaser.Badge
import app.teaser.ContentCertificate
import app.teaser.LockedState
import app.teaser.LockedWithMessage
import app.teaser.UnlockedState
import app.teaser.VodMovieTeaser
import actions.ResumeAction
import viewstate.ActionsViewState

class VodMovieViewHolder(
        parent: ViewGroup,
        collectionTrackingProvider: TrackingObjectProvider
) : MarqueeViewHolder(parent, R.layout.marquee_vod_item_viewholder, collectionTrackingProvider) {

    private val playButton: TextView = itemView.findViewById(ViewIds.playButton)
    private val imageView: SimpleDraweeView = itemView.findViewById(ViewIds.movieImage)
    private val titleView: TextView = itemView.findViewById(ViewIds.movieTitle)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.movieSubtitle)
    private val upcomingLabel: TextView = itemView.findViewById(ViewIds.movieExtraInfo)
    private val progressBar: ProgressBar = itemView.findViewById(ViewIds.watchedProgress)
    private val infoIconView: AppCompatTextView = itemView.findViewById(ViewIds.movieExtraInfoIcon)
    private val brandLogoView: SimpleDraweeView = itemView.findViewById(ViewIds.brandLogoView)
    private val lockView: FrameLayout = itemView.findViewById(ViewIds.lockView)
    /**
     * The padding is read from resources on first use and cached for the holder's lifetime;
     * paddingPx below only returns it.
     */
    private val paddingSupplier by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.vod_marquee_padding)
    }

    private fun bindBrandLogo(logo: String?) {
        brandLogoView.isVisible = logo.isNullOrEmpty().not()
        logo?.let {
            brandLogoView.setImageURI(logo)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun bindBadge(certificate: ContentCertificate?) {
        with(upcomingLabel) {
            text = certificate?.text

            // A null certificate and a non-upcoming one both take the plain branch, which clears
            // the background and padding.
            if (certificate?.isUpcoming == true) {
                setTextColor(ColorResources.getColor(context!!, R.color.nuance20))
                setTypeface(typeface, Typeface.BOLD)
                setBackgroundResource(R.drawable.upcoming_content_background)
                // Padding is horizontal only, placed around the upcoming background.
                setPadding(paddingPx, 0, paddingPx, 0)
            } else {
                setTextColor(ColorResources.getColor(context!!, R.color.nuance80))
                // Typeface.create derives a non-bold face from the current one, because passing
                // NORMAL as the style to setTypeface alone would keep a bold face left by an
                // earlier upcoming bind.
                setTypeface(Typeface.create(typeface, Typeface.NORMAL))
                setBackgroundResource(0)
                setPadding(0, 0, 0, 0)
            }
        }

        // Icon or Hidden
        with(infoIconView) {
            val badgeType = certificate?.badgeType
            if (badgeType != null) {
                // The when covers every BadgeType; each branch sets the glyph text, and its last
                // expression becomes the tint list.
                val tintListCompat = when (badgeType) {
                    ContentCertificate.BadgeType.PURCHASED -> {
                        setText(R.string.ic_z_success)
                        z.b_2.e(context, R.color.b100)
                    }
                    ContentCertificate.BadgeType.INFO -> {
                        setText(R.string.ic_z_info)
                        z.b_2.e(context, R.color.nuance80)
                    }
                    ContentCertificate.BadgeType.ALERT -> {
                        setText(R.string.ic_z_info)
                        z.b_2.e(context, R.color.s300)
                    }
                }
                // This is an AppCompat property marked restricted, which matches the RestrictedApi
                // suppression on this method.
                supportBackgroundTintList = tintListCompat
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun bindProgress(progress: Float?) {
        with(progressBar) {
            // Null and zero both hide the bar with GONE, so an unwatched movie takes no space;
            // otherwise progress is a fraction of max, so 0.5 of 100 gives 50.
            if (progress == null || progress == 0f) {
                visibility = View.GONE
            } else {
                setProgress((max * progress).toInt())
                visibility = View.VISIBLE
            }
        }
    }

    private val paddingPx
        get() = paddingSupplier

    private fun bindActions(actionsViewState: ActionsViewState) {
        itemView.setOnClickListener {
            onItemClick(
                    actionsViewState
            )
        }
        // Only a ResumeAction shows the play button; any other primary action hides it.
        if (actionsViewState.primaryAction is ResumeAction) {
            playButton.setOnClickListener {
                onPlayButtonClick(
                        actionsViewState
                )
            }
            playButton.visibility = View.VISIBLE
        } else {
            playButton.visibility = View.GONE
        }
    }

    private fun onItemClick(actionsViewState: ActionsViewState) {
        clickListener?.onAction(actionsViewState.detailsAction, trackingObject)
    }

    private fun onPlayButtonClick(actionsViewState: ActionsViewState) {
        clickListener?.onAction(actionsViewState.primaryAction, trackingObject)
    }

    private fun bindLock(badge: Badge?) {
        // A LockedWithMessage badge shows its message as the subtitle and leaves lockView
        // unchanged; a null badge changes nothing.
        when (badge) {
            is LockedState -> {
                with(subtitleView) {
                    visibility = View.GONE
                }

                with(lockView) {
                    visibility = View.VISIBLE
                }
            }
            is LockedWithMessage -> {
                with(subtitleView) {
                    text = badge.message
                    visibility = View.VISIBLE
                }
            }
            is UnlockedState -> {
                with(subtitleView) {
                    visibility = View.GONE
                }
                with(lockView) {
                    visibility = View.GONE
                }
            }
            null -> {}
        }
    }

    fun bind(vodMovieTeaser: VodMovieTeaser) {
        with(vodMovieTeaser) {
            // Click wiring comes first; the other helpers each touch separate views, so their
            // order does not matter.
            bindActions(actions)
            imageView.setImageURI(imageUrl)
            titleView.text = title
            bindBadge(certificate)
            bindProgress(watchedProgress)
            bindBrandLogo(logoUrl)
            bindLock(badge)
        }
    }

    /**
     * Empty because bind starts no updates and attaches only click listeners.
     */
    override fun unbind() {
    }
}
