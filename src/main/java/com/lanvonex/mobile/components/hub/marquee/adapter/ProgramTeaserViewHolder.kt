/*
 * Binds a program teaser into a marquee card: text, images, a lock overlay, a live time label and
 * a live progress bar that update themselves, a badge button, a record button that depends on the
 * badge, and click routing. bindTeaser is the entry point. It fills the plain views first, then
 * calls bindBadge, which passes the badge's resulting visibility to bindRecordingStatus, and then
 * wires progress and clicks. Clicks go to the inherited clickListener together with
 * trackingObject, and nothing happens when clickListener is null. unbind stops the updates and
 * detaches the recording listener that binding started.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.android.coremodule.util.ViewUtils
import com.lanvonex.core.views.live.LiveProgressBarView
import com.lanvonex.core.views.live.LiveProgressTimeTextView
import com.lanvonex.core.views.live.RecordingStatusLiveIconTextView
import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.injection.ColorResources
import app.teaser.ProgramTeaser
import actions.OpenProgramDetailsAction
import presenters.LiveProgressValue
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import recording.RecordingViewState

class ProgramTeaserViewHolder(
        parent: ViewGroup,
        liveProgressTimeViewPresenter: TimeProgressPresenter,
        recordingStatusLiveIconViewPresenter: RecordingPresenter,
        collectionTrackingProvider: TrackingObjectProvider)
    : MarqueeViewHolder(parent, R.layout.marquee_program_item_view_holder, collectionTrackingProvider) {

    private val titleView: TextView = itemView.findViewById(ViewIds.programTitle)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.programSubtitle)
    private val liveProgressTimeView: LiveProgressTimeTextView = itemView.findViewById(ViewIds.liveProgressTimeTextView)
    private val detailsView: View = itemView.findViewById(ViewIds.detailsButton)
    private val imageView: SimpleDraweeView = itemView.findViewById(ViewIds.programImage)
    private val recordingButton: TextView = itemView.findViewById(ViewIds.recordButton)
    private val badgeView: TextView = itemView.findViewById(ViewIds.playButton)
    private val recordingStatusView: RecordingStatusLiveIconTextView = itemView.findViewById(ViewIds.recordingStatusLiveIconTextView)
    private val channelLogoView: SimpleDraweeView = itemView.findViewById(ViewIds.channelLogo)
    private val liveProgressBarView: LiveProgressBarView = itemView.findViewById(ViewIds.itemLiveProgressBarView)
    /**
     * lockView is resolved through ViewUtils.bindView with an R.id, unlike the other views, which
     * are looked up directly through ViewIds.
     */
    private val lockView: View by ViewUtils.bindView(this, R.id.lockView)

    /**
     * The presenters are handed to their views once here; later binds only change their time range
     * and recording parameters.
     */
    init {
        liveProgressTimeView.liveProgressTimeViewPresenter = liveProgressTimeViewPresenter
        recordingStatusView.recordingStatusLiveIconViewPresenter = recordingStatusLiveIconViewPresenter
    }

    private fun bindOpenDetailsClick(openProgramDetailsAction: OpenProgramDetailsAction) {
        itemView.setOnClickListener { onOpenDetailsClick(openProgramDetailsAction) }
    }

    private fun onOpenDetailsClick(openProgramDetailsAction: OpenProgramDetailsAction) {
        clickListener?.onAction(openProgramDetailsAction, trackingObject)
    }

    private fun bindTeaserClick(programTeaser: ProgramTeaser) {
        // When isDetailsOnly is true, detailsAction must be an OpenProgramDetailsAction or the
        // cast throws; otherwise a card tap runs primaryAction.
        if (programTeaser.actions.isDetailsOnly) {
            bindOpenDetailsClick((programTeaser.actions.detailsAction as OpenProgramDetailsAction))
        } else {
            itemView.setOnClickListener { onTeaserClick(programTeaser) }
        }
    }

    private fun onTeaserClick(programTeaser: ProgramTeaser) {
        clickListener?.onAction(programTeaser.actions.primaryAction, trackingObject)
    }

    private fun bindProgress(programTeaser: ProgramTeaser) {
        with(liveProgressBarView) {
            liveInterval = programTeaser.liveInterval
            nonLiveProgress = programTeaser.nonLiveProgress
            // Updates keep running until unbind calls stopUpdates.
            startUpdates()
        }
    }

    private fun bindRecordingStatus(programTeaser: ProgramTeaser,
                                    i: Int) {
        with(recordingStatusView) {
            // With no presenter attached, these safe calls drop the parameters, but the listener
            // below is still attached.
            recordingStatusLiveIconViewPresenter?.recordingParams = programTeaser.recordingInfo
            recordingStatusLiveIconViewPresenter?.timeRange = programTeaser.liveInterval
            // Each bind attaches a new listener; unbind detaches it.
            attachListener(object : RecordingStatusLiveIconTextView.RecordingStatusStateListener {
                override fun onRecordingViewStateChanged(recordingViewState: RecordingViewState) {
                    // The record button takes the badge's place when the badge is hidden
                    if (i == View.GONE) {
                        // Example: a details-only teaser has a GONE badge, so every reported
                        // recording state shows the record button and rebinds its click with that
                        // latest state.
                        recordingButton.visibility = View.VISIBLE
                        recordingButton.setOnClickListener { onRecordingButtonClick(programTeaser, recordingViewState) }
                    } else {
                        recordingButton.visibility = View.GONE
                    }
                }

                private fun onRecordingButtonClick(programTeaser: ProgramTeaser,
                                                   recordingViewState: RecordingViewState) {
                    clickListener?.onRecordingAction(programTeaser, recordingViewState)
                }
            })
        }
    }

    private fun bindLiveProgress(liveProgressValue: LiveProgressValue) {
        // Skipped when the view has no presenter, but startUpdates still runs.
        liveProgressTimeView.liveProgressTimeViewPresenter?.timeRange = liveProgressValue
        liveProgressTimeView.startUpdates()
    }

    private fun bindBadge(programTeaser: ProgramTeaser) {
        with(badgeView) {
            // number is null whenever the teaser is details-only, which hides the badge.
            val number = programTeaser.actions.takeUnless { it.isDetailsOnly }?.buttonLabelResId
            if (number == null) {
                visibility = View.GONE
            } else {
                setText(number)
                // Both branches set a background and text color pair, so a reused badge never
                // keeps the other style.
                if (programTeaser.actions.isDefaultButtonStyle) {
                    setBackgroundResource(R.drawable.button_oval_background)
                    setTextColor(ColorResources.getColor(context, R.color.t100))
                } else {
                    setBackgroundResource(R.drawable.button_oval_s100_background)
                    setTextColor(ColorResources.getColor(context, R.color.white))
                }
                visibility = View.VISIBLE
            }

            // Must follow the visibility changes above, because the record button's visibility is
            // derived from the value passed here.
            bindRecordingStatus(programTeaser, visibility)
        }
    }

    /**
     * Stops both self-updating views and removes the recording listener attached in
     * bindRecordingStatus.
     */
    override fun unbind() {
        liveProgressTimeView.stopUpdates()
        liveProgressBarView.stopUpdates()
        recordingStatusView.detachListener()
    }

    fun bindTeaser(programTeaser: ProgramTeaser) {
        with(programTeaser) {
            titleView.text = title
            imageView.setImageURI(imageUrl)
            // The lock overlay shows only for teasers that are not unlocked.
            lockView.visibility = if (isUnlocked) View.GONE else View.VISIBLE
            channelLogoView.setImageURI(logoUrl)
            subtitleView.text = subtitle
            // A null subtitle hides the view, while an empty string still leaves it visible.
            subtitleView.visibility = if (subtitle == null) View.GONE else View.VISIBLE
            bindLiveProgress(liveInterval)
            bindBadge(this)
        }

        bindProgress(programTeaser)
        bindTeaserClick(programTeaser)

        // The details button always runs detailsAction, whatever card-tap routing bindTeaserClick
        // chose.
        detailsView.setOnClickListener { onDetailsClick(programTeaser) }
    }

    private fun onDetailsClick(programTeaser: ProgramTeaser) {
        clickListener?.onAction(programTeaser.actions.detailsAction, trackingObject)
    }
}
