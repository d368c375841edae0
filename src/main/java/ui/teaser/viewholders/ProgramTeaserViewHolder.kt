/*
 * Binds a program teaser whose row can be live: title, subtitle, logo, thumbnail, a progress bar,
 * progress time text and a recording status icon, all fed the teaser's live interval. Presenters
 * for the time text and the recording icon are attached once at construction. Each bind starts the
 * update loops and attaches a recording-state listener, and onRecycle stops and detaches them. The
 * isLive flag decides which listener callback a row click reaches and whether more-info shows, and
 * isSelected drives the overlay.
 */
package ui.teaser.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.teaser.ProgramTeaser
import collection.TeaserViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lanvonex.core.views.live.LiveProgressBarView
import com.lanvonex.core.views.live.LiveProgressTimeTextView
import com.lanvonex.core.views.live.LiveThumbImageView
import com.lanvonex.core.views.live.RecordingStatusLiveIconTextView
import extensions.ViewExtensions
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import recording.RecordingViewState

class ProgramTeaserViewHolder(
    parent: View,
    collectionTrackingProvider: TrackingObjectProvider,
    liveProgressTimeViewPresenter: TimeProgressPresenter,
    recordingStatusLiveIconViewPresenter: RecordingPresenter
) : TeaserViewHolder(parent, collectionTrackingProvider) {

    private val titleView = itemView.findViewById<TextView>(ViewIds.itemTitle)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.itemSubtitle)
    private val liveProgressBarView: LiveProgressBarView = itemView.findViewById(ViewIds.itemLiveProgressBarView)
    private val liveProgressTimeView = itemView.findViewById<LiveProgressTimeTextView>(ViewIds.itemLiveProgressTimeTextView)
    private val thumbImageView = itemView.findViewById<LiveThumbImageView>(ViewIds.itemLiveThumbImageView)
    private val moreInfoView = itemView.findViewById<TextView>(ViewIds.moreInfoTextView)
    private val logoView = itemView.findViewById<SimpleDraweeView>(ViewIds.itemLogoDraweeView)
    private val recordingStatusView = itemView.findViewById<RecordingStatusLiveIconTextView>(ViewIds.recordingStatusLiveIconTextView)
    private val selectedOverlay = itemView.findViewById<FrameLayout>(ViewIds.selectedOverlay)

    /**
     * The presenters are set once per holder, not per bind, so every teaser bound to this holder
     * shares them; bind only feeds them new ranges and params.
     */
    init {
        liveProgressTimeView.setLiveProgressTimeViewPresenter(liveProgressTimeViewPresenter)
        recordingStatusView.setRecordingStatusLiveIconViewPresenter(recordingStatusLiveIconViewPresenter)
    }

    /**
     * Undoes each start and attach that bind makes; hiding more-info clears what the previous bind
     * showed until the next bind decides again.
     */
    override fun onRecycle() {
        thumbImageView.stopUpdates()
        liveProgressBarView.stopUpdates()
        liveProgressTimeView.stopUpdates()
        recordingStatusView.detachListener()
        moreInfoView.visibility = View.GONE
    }

    fun bind(programTeaser: ProgramTeaser, isSelected: Boolean, isLive: Boolean) {
        titleView.text = programTeaser.getTitle()
        subtitleView.text = programTeaser.getSubtitle()

        bindProgressBar(programTeaser)
        bindLiveProgressTime(programTeaser)
        bindThumb(programTeaser)

        logoView.setImageURI(programTeaser.getLogoUrl())

        // isLive is captured at bind time: live rows send the whole teaser to onLiveTeaserClick,
        // while other rows send its id with the tracking object.
        itemView.setOnClickListener {
            if (isLive) {
                actionListener?.onLiveTeaserClick(programTeaser)
            } else {
                actionListener?.onTeaserClick(programTeaser.getInfo().getId(), trackingObject)
            }
        }

        bindRecordingStatus(programTeaser)

        ViewExtensions.setVisible(selectedOverlay, isSelected)

        // More-info is shown only for non-live rows, which matches the non-live branch of the row
        // click.
        ViewExtensions.setVisible(moreInfoView, !isLive)
    }

    /**
     * Gives the bar both the fixed non-live progress and the live interval before its updates
     * start.
     */
    private fun bindProgressBar(programTeaser: ProgramTeaser) {
        liveProgressBarView.nonLiveProgress = programTeaser.getNonLiveProgress()
        liveProgressBarView.liveInterval = programTeaser.getLiveInterval()
        liveProgressBarView.startUpdates()
    }

    private fun bindLiveProgressTime(programTeaser: ProgramTeaser) {
        // The presenter is nullable, so the time range is skipped if none was attached, but
        // startUpdates still runs.
        liveProgressTimeView.liveProgressTimeViewPresenter?.setTimeRange(programTeaser.getLiveInterval())
        liveProgressTimeView.startUpdates()
    }

    private fun bindThumb(programTeaser: ProgramTeaser) {
        val liveThumbImageViewPresenter = thumbImageView.liveThumbImageViewPresenter
        liveThumbImageViewPresenter.setImageUrl(programTeaser.getImageUrl())
        liveThumbImageViewPresenter.setStartTime(programTeaser.getStartTime())
        liveThumbImageViewPresenter.setLiveInterval(programTeaser.getLiveInterval())
        thumbImageView.startUpdates()
    }

    /**
     * Params and time range go to the presenter first. The listener then rewires the more-info
     * click on each state change, so that click reports the latest RecordingViewState for this
     * teaser.
     */
    private fun bindRecordingStatus(programTeaser: ProgramTeaser) {
        recordingStatusView.recordingStatusLiveIconViewPresenter?.setRecordingParams(programTeaser.getRecordingParams())
        recordingStatusView.recordingStatusLiveIconViewPresenter?.setTimeRange(programTeaser.getLiveInterval())
        recordingStatusView.attachListener(object : RecordingStatusLiveIconTextView.RecordingStatusStateListener {
            override fun onRecordingViewStateChanged(recordingViewState: RecordingViewState) {
                moreInfoView.setOnClickListener {
                    actionListener?.onRecordingStatusClick(programTeaser, recordingViewState)
                }
            }
        })
    }

}
