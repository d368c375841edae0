package com.lanvonex.core.views

import player.api.StreamPlayer
import playercontrols.PlayerControlButtonViewState

/**
 * State of the player's control overlay that the presenters read and set: which player plays,
 * whether the stream is live, loading or in an ad break, whether the controls are shown, enabled
 * or locked, a seek in progress, and the last control bar shown.
 */
open class PlayerControls : PlayerPreferences {
    var playerType: StreamPlayer.PlayerType? = null
    var isLive: Boolean = false
    var isLoading: Boolean = false
    var isOverlayVisible: Boolean = false
    var isControlsEnabled: Boolean = true
    var isControlsActive: Boolean = false
    open var isControlsLocked: Boolean = false
    private var seekInProgress: Boolean = false
    private var channelChanged: Boolean = false
    private var lastControlsState: PlayerControlButtonViewState? = null

    /** True while an ad plays: the controls are then reduced to the ad's own. */
    var isAdBreak: Boolean = false
        private set

    fun setAdMode(adMode: Boolean) {
        isAdBreak = adMode
    }

    /** Playback can't be paused or sought while an ad plays or the controls are locked. */
    val isPlaybackLocked: Boolean
        get() = isAdBreak || isControlsLocked

    override fun isLiveStream(): Boolean = isLive

    override fun isTimeshiftEnabled(): Boolean = isLive

    override fun isPlayerActive(): Boolean = isLoading

    override fun isCompactMode(): Boolean = isAdBreak

    override fun isAdsEnabled(): Boolean = isAdBreak

    override fun isLocked(): Boolean = isControlsLocked

    override fun isCastConnected(): Boolean = playerType == StreamPlayer.PlayerType.CAST

    override fun setSeeking(seeking: Boolean) {
        seekInProgress = seeking
    }

    override fun setControlsVisible(visible: Boolean) {
        isOverlayVisible = visible
    }

    override fun setControlsState(controlsState: PlayerControlButtonViewState) {
        lastControlsState = controlsState
    }

    override fun setChannelChanged(channelChanged: Boolean) {
        this.channelChanged = channelChanged
    }
}
