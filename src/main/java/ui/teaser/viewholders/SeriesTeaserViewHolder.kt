/*
 * Binds a series teaser: title, image and logo loaded by URI, a recording icon, and a row click
 * that reports the series id with tracking data.
 */
package ui.teaser.viewholders

import android.view.View
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.SeriesTeaser
import collection.TeaserViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R

class SeriesTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(ViewIds.itemTitle)
    private val imageView: SimpleDraweeView = itemView.findViewById(ViewIds.itemImageView)
    private val logoView: SimpleDraweeView = itemView.findViewById(ViewIds.itemLogoDraweeView)
    private val recordingStatusView: TextView = itemView.findViewById(ViewIds.recordingStatusIcon)

    /**
     * Nothing here starts updates or listeners, so recycling has nothing to undo.
     */
    override fun onRecycle() {
    }

    fun bind(seriesTeaser: SeriesTeaser) {
        titleView.text = seriesTeaser.getTitle()
        imageView.setImageURI(seriesTeaser.getImageUrl())
        logoView.setImageURI(seriesTeaser.getLogoUrl())
        bindRecordingStatus(seriesTeaser.getRecordingInfo().isRecording)

        itemView.setOnClickListener {
            actionListener?.onTeaserClick(seriesTeaser.getInfo().getId(), trackingObject)
        }
    }

    /**
     * The icon text is always the same success string and only its visibility changes; INVISIBLE
     * keeps its layout space, so the row does not shift when the recording state differs.
     */
    private fun bindRecordingStatus(isRecording: Boolean) {
        recordingStatusView.setText(R.string.ic_z_record_series_success)
        recordingStatusView.visibility = if (isRecording) View.VISIBLE else View.INVISIBLE
    }

}
