package com.lanvonex.core.views

import player.api.StreamPlayer

/**
 * State of the player's control overlay that the presenters read and set: which player plays,
 * whether the stream is live, loading or in an ad break, and whether the controls are shown,
 * enabled or locked.
 */
open class PlayerControls {
    var playerType: StreamPlayer.PlayerType? = null
    var isLive: Boolean = false
    var isLoading: Boolean = false
    var isOverlayVisible: Boolean = false
    var isControlsEnabled: Boolean = true
    var isControlsActive: Boolean = false
    open var isControlsLocked: Boolean = false

    /** True while an ad plays: the controls are then reduced to the ad's own. */
    var isAdBreak: Boolean = false
        private set

    fun setAdMode(adMode: Boolean) {
        isAdBreak = adMode
    }

    /** Playback can't be paused or sought while an ad plays or the controls are locked. */
    val isPlaybackLocked: Boolean
        get() = isAdBreak || isControlsLocked
}
