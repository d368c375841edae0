/*
 * Fills a program card in a hub grid with a teaser's title, subtitle, logo, background, lock
 * badge, selection overlay, live thumbnail, live progress and recording status, and routes its
 * taps to the inherited actionListener. The two presenters given to the constructor are attached
 * once in init. Each bind then only changes their time range and recording params, so one
 * presenter instance serves every teaser this holder shows. Select mode swaps the play button and
 * tracked detail clicks for plain teaser clicks and hides the more-info view. A bind must be
 * followed by onRecycle before the holder is dropped, so the live views stop updating.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import actions.ActionsViewState
import hub.teaser.adapter.TeaserWidth
import app.hub.listener.TrackingObjectProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.android.coremodule.util.ViewUtils
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.live.LiveProgressBarView
import com.lanvonex.core.views.live.LiveProgressTimeTextView
import com.lanvonex.core.views.live.LiveThumbImageView
import com.lanvonex.core.views.live.RecordingStatusLiveIconTextView
import extensions.getColorCompat
import hub.PlayProgramAction
import hub.TeaserViewHolder
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import recording.RecordingViewState
import app.config2.ViewIds
import app.teaser.ProgramTeaser

/**
 * Binds a ProgramTeaser into views that refresh themselves over time. The thumb, progress bar,
 * progress time and recording status are started on every bind and stopped in onRecycle.
 */
internal class ProgramTeaserViewHolder(
    parent: View,
    teaserWidth: TeaserWidth,
    collectionTrackingProvider: TrackingObjectProvider,
    liveProgressTimeViewPresenter: TimeProgressPresenter,
    recordingStatusLiveIconViewPresenter: RecordingPresenter
) : TeaserViewHolder(parent, collectionTrackingProvider) {
    private val titleView = itemView.findViewById<TextView>(ViewIds.itemTitle)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.itemSubtitle)
    private val liveProgressBarView = itemView.findViewById<LiveProgressBarView>(ViewIds.itemLiveProgressBarView)
    private val liveProgressTimeView = itemView.findViewById<LiveProgressTimeTextView>(ViewIds.itemLiveProgressTimeTextView)
    private val lowerCardContainer: ViewGroup = itemView.findViewById<ConstraintLayout>(ViewIds.itemLowerCardContainer)
    private val liveThumbImageView = itemView.findViewById<LiveThumbImageView>(ViewIds.itemLiveThumbImageView)
    private val logoView = itemView.findViewById<SimpleDraweeView>(ViewIds.itemLogoDraweeView)
    private val playButtonView = itemView.findViewById<TextView>(ViewIds.itemPlayButtonTextView)
    private val moreInfoView = itemView.findViewById<TextView>(ViewIds.moreInfoTextView)
    private val recordingStatusView: RecordingStatusLiveIconTextView =
        itemView.findViewById(ViewIds.recordingStatusLiveIconTextView)

    private val selectedOverlay = itemView.findViewById<FrameLayout>(ViewIds.selectedOverlay)
    /**
     * Unlike the other views, this one is resolved through the ViewUtils.bindView delegate with an
     * R.id, not through findViewById with ViewIds at construction.
     */
    private val lockView: View by ViewUtils.bindView(this, R.id.lockView)

    init {
        // Only MATCH_PARENT changes the width; any other TeaserWidth keeps the width from the
        // inflated layout.
        if (teaserWidth == TeaserWidth.MATCH_PARENT) {
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Set once per holder, not per bind; bindLiveProgressTime and bindRecordingStatus read
        // these back through the views and update them for each teaser.
        liveProgressTimeView.liveProgressTimeViewPresenter = liveProgressTimeViewPresenter
        recordingStatusView.recordingStatusLiveIconViewPresenter =
            recordingStatusLiveIconViewPresenter
    }

    /**
     * Both flags default to false, which is normal mode. For example, isSelectMode = true hides
     * the play button and more-info view, and sends both card taps to onProgramTeaserClick.
     */
    fun bindProgramTeaser(
        programTeaser: ProgramTeaser,
        isSelected: Boolean = false,
        isSelectMode: Boolean = false
    ) {
        titleView.text = programTeaser.title
        subtitleView.text = programTeaser.subtitle
        // These calls start the live views' updates; onRecycle is the matching stop.
        bindLiveProgressBar(programTeaser)
        bindLiveProgressTime(programTeaser)
        bindBackground(programTeaser)
        bindLiveThumb(programTeaser)
        // Set on every bind, so the previous teaser's logo is replaced.
        logoView.setImageURI(programTeaser.logoUrl)
        bindRecordingStatus(programTeaser)
        bindPrimaryButton(programTeaser.actions, isSelectMode)
        bindClickListeners(programTeaser, isSelectMode)
        selectedOverlay.isVisible = isSelected
        moreInfoView.isVisible = !isSelectMode
        // The lock badge shows exactly when the teaser is not unlocked.
        lockView.isVisible = !programTeaser.isUnlocked
    }

    /**
     * Undoes what the binds started: stops the three updating views and drops the listener
     * attached in bindRecordingStatus.
     */
    override fun onRecycle() {
        liveThumbImageView.stopUpdates()
        liveProgressBarView.stopUpdates()
        liveProgressTimeView.stopUpdates()
        recordingStatusView.detachListener()
    }

    private fun bindPrimaryButton(actions: ActionsViewState, isSelectMode: Boolean) {
        // Select mode forces null here, so the button is hidden whatever label the actions carry.
        val textRes = if (!isSelectMode) actions.buttonLabelResId else null

        // Both branches set the background and the text colour, so a reused button never keeps the
        // other style.
        if (textRes != null) {
            playButtonView.setText(textRes)
            if (actions.isDefaultButtonStyle) {
                playButtonView.setBackgroundResource(R.drawable.button_oval_background)
                playButtonView.setTextColor(
                    playButtonView.context.getColorCompat(R.color.t100)
                )
            } else {
                playButtonView.setBackgroundResource(R.drawable.button_oval_s100_background)
                playButtonView.setTextColor(
                    playButtonView.context.getColorCompat(R.color.white)
                )
            }
        }
        playButtonView.isVisible = textRes != null
    }

    private fun bindBackground(programTeaser: ProgramTeaser) {
        // When backgroundRes is null, the container keeps whatever background it already has.
        programTeaser.backgroundRes?.let { lowerCardContainer.setBackgroundResource(it) }
    }

    private fun bindClickListeners(programTeaser: ProgramTeaser, isSelectMode: Boolean) {
        if (isSelectMode) {
            itemView.setOnClickListener { onTeaserClick(programTeaser) }
            lowerCardContainer.setOnClickListener { onLowerCardClick(programTeaser) }
        } else {
            // The tracking reference is computed once at bind time and captured by both listeners,
            // so a click reports the value from binding, not from click time.
            val trackingObject = trackingReferenceLabel()
            val primaryAction = programTeaser.actions.primaryAction
            // A PlayProgramAction primary goes to onRecordingClick with its programId. Any other
            // primary action opens details, and the lower card always opens the secondary action.
            if (primaryAction is PlayProgramAction) {
                itemView.setOnClickListener { onPrimaryActionClick(programTeaser, primaryAction) }
            } else {
                itemView.setOnClickListener { trackPrimaryClick(programTeaser, trackingObject) }
            }
            lowerCardContainer.setOnClickListener {
                trackLowerCardClick(
                    programTeaser,
                    trackingObject
                )
            }
        }
    }

    /**
     * The URIs and time range are assigned before startUpdates, so the first update already uses
     * this teaser's data.
     */
    private fun bindLiveThumb(programTeaser: ProgramTeaser) = liveThumbImageView.run {
        liveThumbImageViewPresenter.liveImageUri = programTeaser.liveThumbUrl
        liveThumbImageViewPresenter.defaultImageUri = programTeaser.thumbnailUrl
        liveThumbImageViewPresenter.timeRange = programTeaser.liveInterval
        startUpdates()
    }

    private fun bindLiveProgressBar(programTeaser: ProgramTeaser) = liveProgressBarView.run {
        liveInterval = programTeaser.liveInterval
        nonLiveProgress = programTeaser.nonLiveProgress
        startUpdates()
    }

    private fun bindRecordingStatus(programTeaser: ProgramTeaser) = recordingStatusView.run {
        // The presenter is nullable; if it is null, neither the time range nor the recording
        // params are set.
        recordingStatusLiveIconViewPresenter?.timeRange = programTeaser.liveInterval
        // moreInfoView gets this teaser's click listener once a recording state is reported. A new
        // listener object is attached on every bind, before the params: assigning them reports the
        // state at once, also to a holder bound again in place, where the live state stays the same.
        attachListener(object : RecordingStatusLiveIconTextView.RecordingStatusStateListener {
            override fun onRecordingViewStateChanged(recordingViewState: RecordingViewState) {
                // Each reported state replaces the listener, so a tap passes the most recent
                // RecordingViewState for this teaser.
                moreInfoView.setOnClickListener {
                    onRecordingClick(
                        programTeaser,
                        recordingViewState
                    )
                }
            }
        })
        recordingStatusLiveIconViewPresenter?.recordingParams = programTeaser.recordingInfo
    }

    private fun bindLiveProgressTime(programTeaser: ProgramTeaser) = liveProgressTimeView.run {
        // The range is set before startUpdates so the first tick shows this teaser's time.
        liveProgressTimeViewPresenter?.timeRange = programTeaser.liveInterval
        startUpdates()
    }

    /**
     * Same callback as onLowerCardClick; in select mode the card and its lower part behave alike.
     */
    private fun onTeaserClick(programTeaser: ProgramTeaser) {
        actionListener?.onProgramTeaserClick(programTeaser)
    }

    private fun onLowerCardClick(programTeaser: ProgramTeaser) {
        actionListener?.onProgramTeaserClick(programTeaser)
    }

    /**
     * Opens the primary action; trackLowerCardClick differs only in using the secondary action.
     */
    private fun trackPrimaryClick(programTeaser: ProgramTeaser, reference: Tracking.TrackingObject) {
        actionListener?.onOpenDetailsClick(programTeaser.actions.primaryAction, reference)
    }

    private fun trackLowerCardClick(programTeaser: ProgramTeaser, reference: Tracking.TrackingObject) {
        actionListener?.onOpenDetailsClick(programTeaser.actions.secondaryAction, reference)
    }

    private fun onPrimaryActionClick(
        programTeaser: ProgramTeaser,
        primaryAction: PlayProgramAction
    ) {
        // This onRecordingClick receives the program id, while onRecordingClick below passes a
        // RecordingViewState instead.
        actionListener?.onRecordingClick(programTeaser, primaryAction.programId)
    }

    private fun onRecordingClick(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        actionListener?.onRecordingClick(programTeaser, recordingViewState)
    }
}
