/*
 * Full-screen cast controller that inflates its layout into itself and passes playback state and
 * callbacks on to the embedded PlayerControlView it finds by id. Around that view it keeps a
 * progress bar, a subtitle text and label, and a background image in step with the state it is
 * given. Views are looked up again with findViewById on each call, so none are cached.
 * updateStreamInfo reads the stream-info-hidden flag from the button state last given to
 * setButtonViewState, so that state should be set first.
 */
package com.lanvonex.mobile.views.fullcastcontroller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config2.ViewIds
import app.injection.ColorResources
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.ViewProgress
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.components.mediaplayer.PlayerControlView
import playercontrol.PlayerControlButtonViewState
import playercontrol.PlayerControlStreamInfoViewState
import recording.RecordingButtonControls

class FullCastControllerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), RecordingButtonControls {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Attaching to this view makes the inflated children its own, which is what lets every
        // later findViewById call here find them.
        LayoutInflater.from(context).inflate(R.layout.view_cast_full_controller, this, true)
        // The arrow is a TextView whose glyph comes from a string resource, not a drawable.
        findViewById<TextView>(ViewIds.arrowIcon).text = resources.getString(R.string.ic_z_arrow_thin_up)
    }

    fun setListeners(
        playerActionListener: ((PlayerAction) -> Unit)?,
        view: View.OnTouchListener?,
        onShowDetailsClick: (() -> Unit)?,
        onRecordingButtonClick: (() -> Unit)?
    ) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).playerActionListener = playerActionListener
        // The click only fires the details callback; when that callback is null the tap is
        // consumed and does nothing.
        findViewById<ConstraintLayout>(ViewIds.showDetailsContainer).setOnClickListener { view: View ->
            onShowDetailsClick?.invoke()
        }
        findViewById<ConstraintLayout>(ViewIds.controlsContainer).setOnTouchListener(view)
        findViewById<PlayerControlView>(ViewIds.playerControlView).setRecordingButtonListener(onRecordingButtonClick)
    }

    /**
     * Only hands the state to the control view; unlike updateStreamInfo, it leaves the background
     * image and subtitle untouched.
     */
    fun setStreamInfoViewState(playerControlStreamInfoViewState: PlayerControlStreamInfoViewState) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).playerControlStreamInfoViewState = playerControlStreamInfoViewState
    }

    /**
     * Replaces only the action listener and keeps the click, touch and recording callbacks from
     * setListeners.
     */
    fun setPlayerActionListener(playerActionListener: ((PlayerAction) -> Unit)?) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).playerActionListener = playerActionListener
    }

    fun setButtonViewState(playerControlButtonViewState: PlayerControlButtonViewState) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).playerControlsViewState = playerControlButtonViewState
        // For example, isLoading true shows the spinner, and false takes it out of the layout with
        // GONE.
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = if (playerControlButtonViewState.isLoading) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.subtitleText).visibility = if (playerControlButtonViewState.isStreamInfoHidden) View.GONE else View.VISIBLE
    }

    fun setNormalizedAdCues(cuesNormalized: NormalizedAdCues) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).normalizedAdCues = cuesNormalized
    }

    fun setProgressViewState(playerControlProgressViewState: ViewProgress) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).playerControlProgressViewState = playerControlProgressViewState
    }

    fun updateStreamInfo(playerControlStreamInfoViewState: PlayerControlStreamInfoViewState) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).playerControlStreamInfoViewState = playerControlStreamInfoViewState
        val streamInfoHidden = findViewById<PlayerControlView>(ViewIds.playerControlView).playerControlsViewState.isStreamInfoHidden
        val castBackgroundImage = findViewById<SimpleDraweeView>(ViewIds.castBackgroundImage)
        ColorResources.loadImage(castBackgroundImage, playerControlStreamInfoViewState.backgroundImageUrl, 50)
        // While stream info is hidden, the text is cleared to null so it holds no stale subtitle.
        findViewById<TextView>(ViewIds.subtitleText).text = if (streamInfoHidden) null else playerControlStreamInfoViewState.subtitle
        // The label is GONE when the subtitle is null, empty or only whitespace such as "  ", or
        // when stream info is hidden; otherwise it is visible.
        findViewById<TextView>(ViewIds.subtitleLabel).visibility =
            if (playerControlStreamInfoViewState.subtitle.isNullOrBlank() || streamInfoHidden)
                View.GONE
            else
                View.VISIBLE
    }

    override fun reset() {
        // NOOP
    }

    override fun setRecordingButtonVisibility(visibility: Int) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).setRecordingButtonVisibility(visibility)
    }

    /**
     * The text is ignored; this view sets the recording button only through its visibility, icon
     * font and activated state.
     */
    override fun setRecordingButtonText(textResId: Int) {
        // NOOP
    }

    override fun setRecordingButtonIconFont(iconFontRes: Int) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).setRecordingButtonIconFont(iconFontRes)
    }

    override fun setRecordingButtonActivated(activated: Boolean) {
        findViewById<PlayerControlView>(ViewIds.playerControlView).setRecordingButtonActivated(activated)
    }
}
