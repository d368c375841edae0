/*
 * Binds a VodEpisodeTeaser to a card: title, subtitle, image, logo, watched progress, availability
 * ribbon, lock state and click actions. Views are held in Lazy wrappers, so each lookup runs the
 * first time its value is read. bind sets both the shown and hidden state of every part, so a
 * recycled card keeps nothing from its previous item, and onRecycle has nothing to release. A tap
 * on the card runs the primary action; the play button runs the secondary one only when it is a
 * PlayAction.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import action.ActionsViewState
import hub.teaser.adapter.TeaserWidth
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.android.coremodule.util.lazyFindViewById
import hubitem.PlayAction
import hubitem.TeaserViewHolder
import teaser.Availability
import app.teaser.VodEpisodeTeaser
import app.hub.listener.TrackingObjectProvider

class TeaserWithActionsViewHolder(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider,
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    /**
     * Reading .value performs the lookup once and caches the result for later binds.
     */
    private val logoView: Lazy<SimpleDraweeView> = lazyFindViewById(R.id.logo)
    private val titleView: Lazy<TextView> = lazyFindViewById(R.id.title)
    private val subtitleView: Lazy<TextView> = lazyFindViewById(R.id.subtitle)
    private val imageView: Lazy<SimpleDraweeView> = lazyFindViewById(R.id.image)
    private val playButtonView: Lazy<TextView> = lazyFindViewById(R.id.playButton)
    private val ribbonView: Lazy<TextView> = lazyFindViewById(R.id.ribbon)
    private val progressBar: Lazy<ProgressBar> = lazyFindViewById(R.id.progress)
    private val lockOverlayView: Lazy<FrameLayout> = lazyFindViewById(R.id.lockView)

    init {
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun bindActions(actionsViewState: ActionsViewState) {
        itemView.setOnClickListener {
            this.onPrimaryActionClicked(actionsViewState, it)
        }

        // For any other secondary action the listener is cleared, so a recycled button cannot fire
        // the previous item's action. The button's visibility is set in updateLockState, not here.
        if (actionsViewState.secondaryAction is PlayAction) {
            playButtonView.value.setOnClickListener {
                this.onSecondaryActionClicked(actionsViewState, it)
            }
        } else {
            playButtonView.value.setOnClickListener(null)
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
     * Overlay and play button are always opposite: a locked episode shows the overlay and hides
     * the button.
     */
    private fun updateLockState(isUnlocked: Boolean) {
        lockOverlayView.value.visibility = if (isUnlocked) View.GONE else View.VISIBLE
        playButtonView.value.visibility = if (isUnlocked) View.VISIBLE else View.GONE
    }

    private fun setLogoUri(uri: String?) {
        logoView.value.setImageURI(uri)
    }

    private fun setWatchedProgress(watchedProgress: Float?) {
        val progressBar = progressBar.value
        if (watchedProgress == null) {
            progressBar.visibility = View.GONE
        } else {
            // The fraction scales to the bar's max. With max 100, 0.42 gives 42, and since toInt
            // truncates, 0.999 gives 99.
            progressBar.progress = (progressBar.max * watchedProgress).toInt()
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun bindRibbon(ribbon: Availability?) {
        // A null ribbon clears the text as well as hiding the view.
        ribbonView.value.text = ribbon?.text
        ribbonView.value.visibility = if (ribbon == null) View.GONE else View.VISIBLE
    }

    fun bind(vodEpisode: VodEpisodeTeaser) {
        titleView.value.text = vodEpisode.title
        subtitleView.value.text = vodEpisode.subtitle
        imageView.value.setImageURI(vodEpisode.imageUrl)
        setWatchedProgress(vodEpisode.watchedProgress)
        setLogoUri(vodEpisode.logoUrl)
        bindRibbon(vodEpisode.availability)
        updateLockState(vodEpisode.isPlayable)

        bindActions(vodEpisode.actions)
    }

    /**
     * There are no running updates or listeners here that need releasing.
     */
    override fun onRecycle() {}
}
