/*
 * Binds an on-demand teaser into a list row: title, subtitle, duration in minutes, a thumbnail and
 * a visible button. Row clicks and button clicks both go to the base class's actionListener. The
 * thumbnail update loop that bind starts is stopped in onRecycle, so the two calls must pair up
 * for each binding.
 */
package ui.teaser.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.AvodTeaser
import collection.TeaserViewHolder
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.core.views.live.LiveProgressBarView
import com.lanvonex.core.views.live.LiveProgressTimeTextView
import com.lanvonex.core.views.live.LiveThumbImageView

class AvodTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider,
    private val dateFormatHelper: ProgramDateFormatter
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView = itemView.findViewById<TextView>(ViewIds.itemTitle)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.itemSubtitle)
    private val liveProgressTimeView = itemView.findViewById<LiveProgressTimeTextView>(ViewIds.itemLiveProgressTimeTextView)
    private val avodButton = itemView.findViewById<TextView>(ViewIds.moreInfoTextView)
    private val selectedOverlay = itemView.findViewById<FrameLayout>(ViewIds.selectedOverlay)
    private val liveProgressBarView: LiveProgressBarView = itemView.findViewById(ViewIds.itemLiveProgressBarView)
    private val thumbImageView = itemView.findViewById<LiveThumbImageView>(ViewIds.itemLiveThumbImageView)


    override fun onRecycle() {
        thumbImageView.stopUpdates()
    }

    fun bind(avodTeaser: AvodTeaser) {
        titleView.text = avodTeaser.getTitle()
        subtitleView.text = avodTeaser.getSubtitle()

        // The duration arrives in seconds and is divided by 60 before formatting, so 3600 seconds
        // is formatted as 60.
        val durationSec = avodTeaser.getProgramInfo().getDurationInSec()
        liveProgressTimeView.text = dateFormatHelper.formatDuration(durationSec / 60)

        // Listeners are replaced on every bind, so a reused row always reports the teaser it now
        // shows; the null-safe call drops clicks when no listener is set.
        itemView.setOnClickListener {
            actionListener?.onTeaserClick(avodTeaser.getInfo().getId(), trackingObject)
        }

        bindAvodButton(avodTeaser)
        bindThumb(avodTeaser)

        // This holder never shows the selection overlay or the progress bar, so both are hidden on
        // every bind.
        selectedOverlay.visibility = View.GONE
        liveProgressBarView.visibility = View.GONE
    }

    private fun bindThumb(avodTeaser: AvodTeaser) {
        thumbImageView.liveThumbImageViewPresenter.setImageUrl(avodTeaser.getImageUrl())
        thumbImageView.startUpdates()
    }

    private fun bindAvodButton(avodTeaser: AvodTeaser) {
        avodButton.visibility = View.VISIBLE
        avodButton.setOnClickListener { actionListener?.onAvodButtonClicked(avodTeaser) }
    }

}
