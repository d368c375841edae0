/*
 * Binds a VOD episode teaser into a marquee card: image, title, subtitle, lock and play button
 * visibility, a watched progress bar, an optional logo, an availability ribbon and clicks. bind is
 * the entry point and hands each part to a private helper. Clicks go to the inherited
 * clickListener with trackingObject. Views are resolved through ViewUtils.bindView, and binding
 * starts nothing that unbind would need to stop.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.android.coremodule.util.ViewUtils
import app.hub.listener.TrackingObjectProvider
import teaser.Availability
import app.teaser.VodEpisodeTeaser
import actions.PlayAction
import viewstate.ActionsViewState

class VodEpisodeViewHolder(parent: ViewGroup, collectionTrackingProvider: TrackingObjectProvider)
    : MarqueeViewHolder(parent, R.layout.marquee_vod_episode_viewholder, collectionTrackingProvider) {

    private val playButton: TextView by ViewUtils.bindView(this, R.id.playButton)
    private val imageView: SimpleDraweeView by ViewUtils.bindView(this, R.id.image)
    private val titleView: TextView by ViewUtils.bindView(this, R.id.title)
    private val subtitleView: TextView by ViewUtils.bindView(this, R.id.subtitle)
    private val ribbonView: TextView by ViewUtils.bindView(this, R.id.ribbon)
    private val progressBar: ProgressBar by ViewUtils.bindView(this, R.id.progress)
    private val logoView: SimpleDraweeView by ViewUtils.bindView(this, R.id.logo)
    private val lockView: View by ViewUtils.bindView(this, R.id.lockView)

    private fun bindActions(actionsViewState: ActionsViewState) {
        // A card tap always opens details, whatever primaryAction is.
        itemView.setOnClickListener {
            clickListener?.onAction(actionsViewState.detailsAction,
                    trackingObject)
        }
        if (actionsViewState.primaryAction is PlayAction) {
            playButton.setOnClickListener {
                clickListener?.onAction(actionsViewState.primaryAction,
                        trackingObject)
            }
        } else {
            // Clearing the listener stops a reused holder from running an earlier episode's play
            // action; the button's visibility stays as bindLockState set it.
            playButton.setOnClickListener(null)
        }
    }

    private fun bindLockState(locked: Boolean) {
        // lockView and playButton always get opposite visibilities.
        lockView.visibility = if (locked) View.GONE else View.VISIBLE
        playButton.visibility = if (locked) View.VISIBLE else View.GONE
    }

    private fun bindLogo(logo: String?) {
        with(logoView) {
            // The logo is shown only for a non-null, non-empty value.
            isVisible = logo.isNullOrEmpty().not()
            logo?.let {
                setImageURI(logo)
            }
        }
    }

    private fun bindProgress(progress: Float?) {
        with(progressBar) {
            if (progress == null) {
                // INVISIBLE rather than GONE, so the card keeps its layout when there is no
                // watched progress.
                visibility = View.INVISIBLE
            } else {
                // progress is a fraction of max; for example, max 100 and progress 0.25 give 25.
                this.progress = (this.max * progress).toInt()
                visibility = View.VISIBLE
            }
        }
    }

    private fun bindRibbon(availability: Availability?) {
        with(ribbonView) {
            text = availability?.text
            // A null availability, null text or blank text hides the ribbon but keeps its space.
            visibility = if (availability?.text?.isNotBlank() == true) View.VISIBLE else View.INVISIBLE
        }
    }

    fun bind(vodEpisodeTeaser: VodEpisodeTeaser) {
        imageView.setImageURI(vodEpisodeTeaser.imageUrl)
        titleView.text = vodEpisodeTeaser.title
        subtitleView.text = vodEpisodeTeaser.subtitle

        with(vodEpisodeTeaser) {
            bindLockState(isPlayable)
            bindProgress(watchedProgress)
            bindLogo(logoUrl)
            bindRibbon(availability)
            bindActions(actions)
        }
    }

    /**
     * Empty because bind starts no updates and attaches only click listeners.
     */
    override fun unbind() {
    }
}
