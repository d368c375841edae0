package com.lanvonex.core.views

import playercontrols.PlayerControlButtonViewState

/**
 * The control overlay's state under the names the playback presenter reads it by (PlayerControls
 * is the one in use): live or timeshifted stream, loading, ads, locks, cast, seeking and the last
 * control bar shown.
 */
interface PlayerPreferences {
    fun isLiveStream(): Boolean

    /** A live stream: timeshift seeking applies. */
    fun isTimeshiftEnabled(): Boolean

    /** Playback is still being set up (loading): no progress is ticked yet. */
    fun isPlayerActive(): Boolean

    /** An ad plays: the control bar is reduced. */
    fun isCompactMode(): Boolean

    /** An ad plays: the controls count as locked. */
    fun isAdsEnabled(): Boolean

    fun isLocked(): Boolean

    fun isCastConnected(): Boolean

    fun setSeeking(seeking: Boolean)

    fun setControlsVisible(visible: Boolean)

    fun setControlsState(controlsState: PlayerControlButtonViewState)

    fun setChannelChanged(channelChanged: Boolean)
}
