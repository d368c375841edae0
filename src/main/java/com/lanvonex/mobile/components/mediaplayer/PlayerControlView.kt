/*
 * Renders a media player's control overlay from state objects and reports user input as
 * PlayerAction values. Callers push three states: button states, stream info (title, images,
 * overlay) and progress. Each property setter applies its state to the inflated child views as
 * soon as it is assigned. Click handlers read playerControlsViewState when the click happens, so
 * they stay correct without being rewired. The overlay's background colour depends on all three
 * states together, so the order of assignment decides whether the overlay ends up with the
 * stream's colour or with its drawable resource.
 */
package com.lanvonex.mobile.components.mediaplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.android.coremodule.util.lazyView
import com.lanvonex.core.component.player.ProgressControl
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.NormalizedAdCuesWithDuration
import com.lanvonex.core.views.ViewProgress
import com.lanvonex.mobile.views.setIcon
import com.lanvonex.mobile.views.setLabel
import playercontrols.ButtonState
import playercontrols.ButtonStates
import playercontrols.PlayerControlButtonViewState
import playercontrols.PlayerControlStreamInfoViewState
import viewutils.getColor
import viewutils.setImageBlurred
import viewutils.setTextRes

/**
 * Inflates player_controls into itself, so every lazyView lookup below resolves against that
 * layout and must not be read before init runs.
 */
class PlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val playerControlsButtonClose: TextView by lazyView(R.id.playerControlsButtonClose)
    private val playerControlsChannelIcon: SimpleDraweeView by lazyView(R.id.playerControlsChannelIcon)
    private val playerControlsTitle: TextView by lazyView(R.id.playerControlsTitle)
    private val playerControlsSubtitle: TextView by lazyView(R.id.playerControlsSubtitle)
    private val playerControlsBackgroundOverlay: View by lazyView(R.id.playerControlsBackgroundOverlay)
    private val playerControlsButtonPlayPause: TextView by lazyView(R.id.playerControlsButtonPlayPause)
    private val playerControlsButtonRewind: TextView by lazyView(R.id.playerControlsButtonRewind)
    private val playerControlsButtonRestart: TextView by lazyView(R.id.playerControlsButtonRestart)
    private val playerControlsButtonForward: TextView by lazyView(R.id.playerControlsButtonForward)
    private val playerControlsButtonLive: TextView by lazyView(R.id.playerControlsButtonLive)
    private val playerControlsMediaMenuButton: TextView by lazyView(R.id.playerControlsMediaMenuButton)
    private val playerControlsPipButton: TextView by lazyView(R.id.playerControlsPipButton)
    private val playerControlsFullscreenButton: TextView by lazyView(R.id.playerControlsFullscreenButton)
    private val playerControlsVolumeButton: TextView by lazyView(R.id.playerControlsVolumeButton)
    private val playerControlsProgress by lazyView<ProgressControl>(R.id.playerControlsProgress)
    private val playerControlsBackgroundImage: SimpleDraweeView by lazyView(R.id.playerControlsBackgroundImage)
    private val playerControlsRemainingTime: TextView by lazyView(R.id.playerControlsRemainingTime)
    private val playerControlsMain: ConstraintLayout by lazyView(R.id.playerControlsMain)
    private val playerControlsHeader: ConstraintLayout by lazyView(R.id.playerControlsHeader)
    private val playerControlsRecordingButton: TextView by lazyView(R.id.playerControlsRecordingButton)
    private val playerControlsSkipAdsButton: ConstraintLayout by lazyView(R.id.playerControlsSkipAdsButton)

    /**
     * Must run before any property setter touches a lazily found child view, or the lookup would
     * find nothing.
     */
    init {
        inflate(context, R.layout.player_controls, this)
    }

    // Only wires the controls to the listener; the listener itself is not stored.
    var playerActionListener: ((PlayerAction) -> Unit)? = null
        set(value) {
            bindButtonClick(playerControlsButtonClose, value, { ButtonStates.enabled }, PlayerAction.Close)
            // Play or Pause is picked from isPaused at click time, not when the listener is
            // assigned.
            setClickAction(
                playerControlsButtonPlayPause,
                value,
                { playerControlsViewState.playPauseButton }
            ) { if (playerControlsViewState.isPaused) PlayerAction.Play else PlayerAction.Pause }
            bindButtonClick(
                playerControlsButtonRewind,
                value,
                { playerControlsViewState.rewindButton },
                PlayerAction.Rewind
            )
            bindButtonClick(
                playerControlsButtonForward,
                value,
                { playerControlsViewState.forwardButton },
                PlayerAction.Forward
            )
            bindButtonClick(
                playerControlsButtonRestart,
                value,
                { playerControlsViewState.restartButton },
                PlayerAction.Restart
            )
            bindButtonClick(playerControlsButtonLive, value, { playerControlsViewState.liveButton }, PlayerAction.Live)
            bindButtonClick(
                playerControlsMediaMenuButton,
                value,
                { playerControlsViewState.mediaMenuButton },
                PlayerAction.MediaMenu
            )
            bindButtonClick(playerControlsPipButton, value, { playerControlsViewState.pipButton }, PlayerAction.Pip)
            bindButtonClick(
                playerControlsFullscreenButton,
                value,
                { playerControlsViewState.fullscreenButton },
                PlayerAction.Fullscreen
            )
            bindButtonClick(
                playerControlsVolumeButton,
                value,
                { playerControlsViewState.volumeButton },
                PlayerAction.IntentProvider
            )
            // The skip-ads button has no ButtonState check, so it reports SkipAds even while its
            // state marks it disabled.
            bindSkipAdsClick(value, { PlayerAction.SkipAds })
            playerControlsProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Programmatic progress updates from playerControlProgressViewState also fire
                    // onProgressChanged, so only user drags emit SeekTo.
                    if (fromUser) {
                        value?.invoke(PlayerAction.SeekTo(progress))
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    value?.invoke(PlayerAction.StartSeeking())
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // StopSeeking carries the bar's final position; when seekBar is null, nothing
                    // is sent.
                    if (seekBar != null) {
                        value?.invoke(PlayerAction.StopSeeking(seekBar.progress))
                    }
                }
            })
        }

    /**
     * Both ad-cue setters keep the value and pass it straight to the progress control.
     */
    var normalizedAdCues: NormalizedAdCues? = null
        set(value) {
            field = value
            playerControlsProgress.setAdCues(value)
        }

    var normalizedAdCuesWithDuration: NormalizedAdCuesWithDuration? = null
        set(value) {
            field = value
            playerControlsProgress.setAdCueWithDuration(value)
        }

    var playerControlProgressViewState: ViewProgress? = null
        set(value) {
            field = value
            // A null value leaves the last progress and remaining-time text in place but hides
            // both views below.
            if (value != null) {
                playerControlsProgress.progress = value
                playerControlsRemainingTime.text = value.remainingTime
            }
            // Example: a non-null value with progressMode null still gives GONE, because the bar
            // is shown only when both are set.
            val visibility = if (value != null && playerControlsViewState.progressMode != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            playerControlsProgress.visibility = visibility
            playerControlsRemainingTime.visibility = visibility
            // Re-applies the stream colour, which a later stream-info assignment replaces with its
            // drawable resource.
            if (shouldShowOverlay) {
                playerControlsBackgroundOverlay.setBackgroundColor(playerControlStreamInfoViewState.backgroundColor)
            }
        }
    var playerControlStreamInfoViewState: PlayerControlStreamInfoViewState = PlayerControlStreamInfoViewState(null, null, null)
        set(value) {
            field = value
            playerControlsChannelIcon.k(value.channelIcon, context)
            // Reads the property right after field was assigned, so this is the new value; blurred
            // images use radius 50, others 0.
            setImageBlurred(
                playerControlsBackgroundImage,
                playerControlStreamInfoViewState.backgroundImage,
                if (playerControlStreamInfoViewState.isBlurred) 50 else 0
            )
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            playerControlsBackgroundImage.visibility = if (value.backgroundImage == null) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            // Replaces any colour set earlier by the progress or button-state setters until one of
            // them runs again.
            playerControlsBackgroundOverlay.setBackgroundResource(value.backgroundResource)
            playerControlsTitle.text = value.title
            playerControlsSubtitle.text = value.subtitle
            playerControlsSubtitle.visibility = if (value.subtitle.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    /**
     * A background colour of -1 switches the colour tint off, and the tint also needs a progress
     * mode and a visible main area.
     */
    private val shouldShowOverlay: Boolean
        get() = playerControlsViewState.progressMode != null &&
            !playerControlsViewState.isMainHidden &&
            playerControlStreamInfoViewState.backgroundColor != -1

    /**
     * Assigning this does not rewire clicks; the click lambdas read it on each click.
     */
    var playerControlsViewState: PlayerControlButtonViewState = PlayerControlButtonViewState()
        set(value) {
            field = value
            bindButtonState(playerControlsButtonRewind, value.rewindButton)
            bindButtonState(playerControlsButtonForward, value.forwardButton)
            bindButtonState(playerControlsButtonRestart, value.restartButton)
            bindButtonState(playerControlsButtonPlayPause, value.playPauseButton)
            bindButtonState(playerControlsButtonLive, value.liveButton)
            bindButtonState(playerControlsMediaMenuButton, value.mediaMenuButton)
            bindButtonState(playerControlsPipButton, value.pipButton)
            bindButtonState(playerControlsFullscreenButton, value.fullscreenButton)
            bindButtonState(playerControlsVolumeButton, value.volumeButton)
            // Sets the bar's visibility from its ButtonState, which the progress setter can
            // override later with its own rule.
            bindButtonState(playerControlsProgress, value.progress)
            bindButtonState(playerControlsRemainingTime, value.remainingTime)
            bindButtonState(playerControlsSkipAdsButton, value.skipAdsButton)

            setTextRes(
                playerControlsButtonPlayPause,
                if (value.isPaused) R.string.ic_z_play else R.string.ic_z_pause
            )
            // When the main area is hidden, the media menu is hidden too, overriding the
            // visibility bindButtonState just gave it.
            playerControlsMain.visibility = if (value.isMainHidden) View.GONE else View.VISIBLE
            if (value.isMainHidden) {
                playerControlsMediaMenuButton.visibility = View.GONE
            } else {
                // Unlike shouldShowOverlay, this tint does not need a progress mode.
                if (playerControlStreamInfoViewState.backgroundColor != -1) {
                    playerControlsBackgroundOverlay.setBackgroundColor(playerControlStreamInfoViewState.backgroundColor)
                }
            }

            // A null mode keeps the bar's previous mode.
            value.progressMode?.let { playerControlsProgress.mode = it }
        }
    /**
     * Kept only so getRecordingButtonListener can return it; the click handler holds its own copy
     * of the action.
     */
    private var recordingButtonListener: (() -> Unit)? = null

    private fun runRecordingListener(listener: (() -> Unit)?, view: View) {
        listener?.invoke()
    }

    /**
     * Only adds margins; passing false leaves an existing margin as it is. The padding of half the
     * full margin is applied in every case.
     */
    private fun applyButtonMargins(button: TextView, before: Boolean, after: Boolean) {
        if (before or after) {
            // Throws ClassCastException unless the button's parent is a ConstraintLayout.
            val params = button.layoutParams as ConstraintLayout.LayoutParams
            if (before) {
                params.marginStart = context.resources.getDimensionPixelSize(R.dimen.player_control_button_margin_full)
            }
            if (after) {
                params.marginEnd = context.resources.getDimensionPixelSize(R.dimen.player_control_button_margin_full)
            }
            // Needed because layoutParams was changed in place without being set again.
            requestLayout()
        }
        val padding = context.resources.getDimensionPixelSize(R.dimen.player_control_button_margin_half)
        button.setPadding(padding, padding, padding, padding)
    }

    /**
     * Wraps a fixed action in a lambda so it can share setClickAction with play/pause, whose
     * action is chosen at click time.
     */
    private fun bindButtonClick(
        button: View,
        playerActionListener: ((PlayerAction) -> Unit)?,
        buttonState: () -> ButtonState,
        playerAction: PlayerAction
    ) {
        setClickAction(button, playerActionListener, buttonState) {
            playerAction
        }
    }

    private fun setClickAction(
        button: View,
        playerActionListener: ((PlayerAction) -> Unit)?,
        buttonState: () -> ButtonState,
        playerAction: () -> PlayerAction
    ) {
        button.setOnClickListener {
            // Disabled buttons fall back to their long-click behaviour.
            if (!buttonState.invoke().isEnabled) {
                button.performLongClick()
            } else {
                playerActionListener?.invoke(playerAction.invoke())
            }
        }
    }

    /**
     * isActivated is true for disabled buttons, so the button's styling can show them as inactive
     * while they stay clickable.
     */
    private fun bindButtonState(button: View, state: ButtonState) {
        button.visibility = if (state.isVisible) View.VISIBLE else View.GONE
        button.isActivated = !state.isEnabled
        setLabel(button, state.label)
    }

    private fun bindSkipAdsClick(
        playerActionListener: ((PlayerAction) -> Unit)?,
        playerAction: () -> PlayerAction
    ) {
        playerControlsSkipAdsButton.setOnClickListener {
            playerActionListener?.invoke(playerAction.invoke())
        }
    }

    /**
     * Spaces the buttons around play/pause: rewind and restart get an end margin, live and forward
     * a start margin, and play/pause only gets padding.
     */
    fun resetButtonMargins() {
        applyButtonMargins(playerControlsButtonRewind, before = false, after = true)
        applyButtonMargins(playerControlsButtonRestart, before = false, after = true)
        applyButtonMargins(playerControlsButtonPlayPause, before = false, after = false)
        applyButtonMargins(playerControlsButtonLive, before = true, after = false)
        applyButtonMargins(playerControlsButtonForward, before = true, after = false)
    }

    fun setForwardButtonIcon(icon: Int) {
        setIcon(playerControlsButtonForward, icon)
    }

    /**
     * INVISIBLE keeps the header views' layout space so the other controls do not move; the close
     * button loses its top margin.
     */
    fun hideControlsChrome() {
        val topMargin = 0
        // Assumes the close button's layout params are MarginLayoutParams; setLayoutParams is
        // called again so the change is applied.
        playerControlsButtonClose.getLayoutParams().let { params ->
            val marginLayoutParams = params as ViewGroup.MarginLayoutParams
            marginLayoutParams.topMargin = topMargin
            playerControlsButtonClose.setLayoutParams(params)
        }

        playerControlsBackgroundOverlay.visibility = View.INVISIBLE
        playerControlsChannelIcon.visibility = View.INVISIBLE
        playerControlsTitle.visibility = View.INVISIBLE
        playerControlsSubtitle.visibility = View.INVISIBLE
    }

    /**
     * Reverses hideControlsChrome, restoring the space_normal top margin.
     */
    fun showControlsChrome() {
        val topMargin = resources.getDimensionPixelSize(R.dimen.space_normal)
        playerControlsButtonClose.getLayoutParams().let { params ->
            val marginLayoutParams = params as ViewGroup.MarginLayoutParams
            marginLayoutParams.topMargin = topMargin
            playerControlsButtonClose.setLayoutParams(params)
        }

        playerControlsBackgroundOverlay.visibility = View.VISIBLE
        playerControlsChannelIcon.visibility = View.VISIBLE
        playerControlsTitle.visibility = View.VISIBLE
        // Uses the same blank-subtitle rule as the stream-info setter so the two cannot disagree.
        playerControlsSubtitle.visibility = if (playerControlStreamInfoViewState.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Touches on the header reach the same listener as touches on this view.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(l)
        playerControlsHeader.setOnTouchListener(l)
    }

    fun getRecordingButtonListener(): (() -> Unit)? {
        return recordingButtonListener
    }

    /**
     * The activated state uses colour nuance100 and the normal state nuance70.
     */
    fun setRecordingButtonActivated(isActivated: Boolean) {
        if (isActivated) {
            playerControlsRecordingButton.setTextColor(
                getColor(context, R.color.nuance100)
            )
        } else {
            playerControlsRecordingButton.setTextColor(
                getColor(context, R.color.nuance70)
            )
        }
    }

    /**
     * The Int is passed to setText and read as a string resource id.
     */
    fun setRecordingButtonIconFont(iconFont: Int) {
        playerControlsRecordingButton.setText(iconFont)
    }

    /**
     * A null action still installs a click listener, which then does nothing.
     */
    fun setRecordingButtonListener(action: (() -> Unit)?) {
        recordingButtonListener = action
        playerControlsRecordingButton.setOnClickListener { view -> runRecordingListener(action, view) }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    fun setRecordingButtonVisibility(visibility: Int) {
        playerControlsRecordingButton.visibility = visibility
    }
}
