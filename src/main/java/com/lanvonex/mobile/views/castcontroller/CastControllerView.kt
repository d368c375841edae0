/*
 * Shows a compact cast controller bar and mirrors its state into one
 * FullCastControllerDialogFragment that it creates and keeps for its whole life. Assigning the
 * stream info or button state redraws the bar. Ad cues, progress, listeners and PIN state are
 * passed on to the fragment. Taps on stop and pause reach playerActionListener as PlayerAction
 * values, and taps on the container or message open the fragment. Child views come from
 * findCachedView, so the layout must be inflated in init before any setter runs. The castMessage
 * visibility decides whether the button-state setter shows the pause button and progress bar, so
 * showTitle or hideTitle must come first to take effect.
 */
package com.lanvonex.mobile.views.castcontroller

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import youthpin.PinEntryListener
import youthpin.PinInputLocked
import youthpin.PinInputState
import youthpin.PinInputUnlocked

import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.ViewProgress
import com.lanvonex.mobile.components.mediaplayer.PauseAction
import com.lanvonex.mobile.components.mediaplayer.PlayAction
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.components.mediaplayer.StopAction
import com.lanvonex.mobile.components.mediaplayer.YouthPinEntered
import com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment

import playercontrol.PlayerControlButtonViewState
import playercontrol.PlayerControlStreamInfoViewState

import app.config2.ViewIds
import utils.getColorCompat
import utils.setIcon
import utils.loadBlurredBackground

import minicontroller.MiniControllerContract

class CastControllerView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MiniControllerContract {

    /**
     * Holds views by id. Only found views are stored, so an id that is missing is searched for
     * again on every call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The same fragment instance is shown, hidden and updated for the life of this view. Its
     * isAdded flag is what the show, visibility and configuration paths check.
     */
    private val fullCastFragment = FullCastControllerDialogFragment()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var playerControlStreamInfoViewState: PlayerControlStreamInfoViewState = PlayerControlStreamInfoViewState(null, null, null)
        set(viewState) {
            // Each assignment pushes every field into the views again, even the fields that did
            // not change. The recording options on the fragment come from this same stream state.
            field = viewState
            (findCachedView(ViewIds.castBackgroundImage) as SimpleDraweeView).loadBlurredBackground(viewState.backgroundImageUrl, 50)
            (findCachedView(ViewIds.castChannelLogo) as SimpleDraweeView).setImageURI(viewState.logoUrl, context)
            (findCachedView(ViewIds.castTitle) as TextView).text = viewState.title
            (findCachedView(ViewIds.castSubtitle) as TextView).text = viewState.subtitle
            fullCastFragment.setRecordingOptions(viewState)
            (findCachedView(ViewIds.castSubtitle) as TextView).visibility = if (!viewState.subtitle.isNullOrBlank()) View.VISIBLE else View.GONE
        }

    var playerControlButtonViewState: PlayerControlButtonViewState = PlayerControlButtonViewState()
        set(viewState) {
            // Pause shows only when the play/pause state is visible, nothing is loading and the
            // message is not VISIBLE. For example, isLoading=true with the message hidden hides
            // pause and shows the progress bar. With the message visible, both stay hidden.
            field = viewState
            (findCachedView(ViewIds.castPauseButton) as TextView).visibility = if (viewState.playPauseButtonState.isVisible && !viewState.isLoading && (findCachedView(ViewIds.castMessage) as TextView).visibility != View.VISIBLE) View.VISIBLE else View.GONE
            (findCachedView(ViewIds.castPauseButton) as TextView).isEnabled = viewState.playPauseButtonState.isEnabled
            (findCachedView(ViewIds.castPauseButton) as TextView).setIcon(if (viewState.isPaused) R.string.ic_z_play else R.string.ic_z_pause)
            fullCastFragment.setSeriesOptions(viewState)
            (findCachedView(ViewIds.castProgressBar) as ProgressBar).visibility = if (viewState.isLoading && (findCachedView(ViewIds.castMessage) as TextView).visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }

    // Only forwarded to the full controller; the getter keeps returning the initial value.
    var normalizedAdCues: NormalizedAdCues? = null
        set(value) { fullCastFragment.setFooterState(value) }


    // Only forwarded to the full controller; the getter keeps returning the initial value.
    var playerControlProgressViewState: ViewProgress? = null
        set(progressViewState) {
            fullCastFragment.setOverlayState(progressViewState)
        }

    /**
     * The listener is stored here and also set as the fragment's actionCallback, so both
     * controllers send actions to one handler. Assigning null clears both.
     */
    var playerActionListener: ((PlayerAction) -> Unit)? = null
        set(playerActionListener) {
            field = playerActionListener
            fullCastFragment.actionCallback = playerActionListener
        }

    init {
        // attachToRoot=true makes the layout's children children of this view, so findViewById can
        // find them. Before this runs, the casts on findCachedView results would throw.
        LayoutInflater.from(context).inflate(R.layout.cast_mini_controller, this, true)

        (findCachedView(ViewIds.castStopButton) as TextView).setOnClickListener {
            playerActionListener?.invoke(StopAction)
        }

        (findCachedView(ViewIds.castPauseButton) as TextView).setOnClickListener {
            // Uses the last assigned button state: if it is paused the tap sends PlayAction,
            // otherwise PauseAction.
            playerActionListener?.invoke(if (playerControlButtonViewState.isPaused) PlayAction else PauseAction)
        }

        fullCastFragment.setPinInputState(object : PinEntryListener {
            // Once the PIN is accepted, the bar hides its controls and shows the message view
            // instead.
            override fun onYouthPinVerified() {
                hideControls()
                showTitle()
            }

            override fun onYouthPinEntered(youthProtectionPin: String) {
                // The typed PIN is wrapped in YouthPinEntered and sent through
                // playerActionListener. With no listener it is dropped.
                playerActionListener?.invoke(YouthPinEntered(youthProtectionPin))
            }
        })

        setBackgroundColor(context.getColorCompat(R.color.nuance30))

        (findCachedView(ViewIds.castContainer) as ConstraintLayout).setOnClickListener {
            showFullCastController()
        }
        (findCachedView(ViewIds.castMessage) as TextView).setOnClickListener {
            showFullCastController()
        }
    }

    override fun setPinInputState(pinInputState: PinInputState) {
        // Every state other than locked or unlocked hides the message. The fragment receives every
        // state either way.
        if (pinInputState !is PinInputLocked && pinInputState !is PinInputUnlocked) {
            hideTitle()
        }
        fullCastFragment.applyPinInputState(pinInputState)
    }

    override fun showFullCastController() {
        (context as? AppCompatActivity)?.let {
            if (!fullCastFragment.isAdded) {
                fullCastFragment.W7(it.supportFragmentManager, null)
            }
        }
    }

    fun resetFullCastController() {
        fullCastFragment.scrollToTargetPosition()
    }

    /**
     * Hides all three views without looking at the button state. The next button-state assignment
     * sets pause and progress visibility again.
     */
    override fun hideControls() {
        (findCachedView(ViewIds.castContainer) as ConstraintLayout).visibility = View.GONE
        (findCachedView(ViewIds.castPauseButton) as TextView).visibility = View.GONE
        (findCachedView(ViewIds.castProgressBar) as ProgressBar).visibility = View.GONE
    }

    /**
     * Shows pause and progress even when the last button state would hide them, until the next
     * button-state assignment.
     */
    override fun showControls() {
        (findCachedView(ViewIds.castContainer) as ConstraintLayout).visibility = View.VISIBLE
        (findCachedView(ViewIds.castPauseButton) as TextView).visibility = View.VISIBLE
        (findCachedView(ViewIds.castProgressBar) as ProgressBar).visibility = View.VISIBLE
    }

    /**
     * The message is hidden before the controls are shown, so a later button-state assignment no
     * longer treats the message as visible.
     */
    override fun resetAndShowControls() {
        hideTitle()
        showControls()
        fullCastFragment.pausePresenter()
    }

    override fun showTitle() {
        (findCachedView(ViewIds.castMessage) as TextView).visibility = View.VISIBLE
    }

    override fun hideTitle() {
        (findCachedView(ViewIds.castMessage) as TextView).visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Only while the fragment is added: I7 is called, then W7 again with the activity's
        // support fragment manager, on every configuration change.
        if (fullCastFragment.isAdded) {
            fullCastFragment.I7()
            (context as? AppCompatActivity)?.let {
                fullCastFragment.W7(it.supportFragmentManager, null)
            }
        }
    }

    override fun setOnTouchListener(listener: View.OnTouchListener?) {
        // The same listener goes to this view, the container and the fragment, so touches on
        // either controller reach one handler.
        super.setOnTouchListener(listener)
        (findCachedView(ViewIds.castContainer) as ConstraintLayout).setOnTouchListener(listener)
        fullCastFragment.setTouchListener(listener)
    }

    override fun release() {
        fullCastFragment.stopPresenter()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE triggers I7. INVISIBLE leaves the added fragment alone.
        if (visibility == View.GONE && fullCastFragment.isAdded) {
            fullCastFragment.I7()
        }
    }

    /**
     * Returns null only when findViewById finds nothing. Each caller casts the result without a
     * null check.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            } else {
                return null
            }
        }
        return view
    }
}
