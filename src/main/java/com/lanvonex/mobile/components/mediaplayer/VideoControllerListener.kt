package com.lanvonex.mobile.components.mediaplayer

import channels.ChannelData
import com.lanvonex.core.views.ControlEvent
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.PauseAd
import controls.PlayerControlViewState

/**
 * What the video controller view asks of the player screen around it: closing, full screen, PIN,
 * picture-in-picture, cast, pause ads and the control state it shows.
 */
interface VideoControllerListener {
    fun onPinVerified()

    fun exitFullScreen()

    fun isPlayerExpanded(): Boolean

    fun onCloseVideo()

    fun onVideoEnded()

    fun onPlayerIdle()

    fun onPauseAdDismissed()

    fun onControlEvent(controlEvent: ControlEvent)

    fun isInPictureInPicture(): Boolean

    fun isTablet(): Boolean

    fun onCastIconClicked()

    fun onPlayerControlStateChanged(state: PlayerControlViewState)

    fun onPinStateChanged()

    fun onChannelChanged(channelData: ChannelData?)

    fun onPauseAdRequested(
        pauseAd: PauseAd,
        zoomToCid: String?,
        durationMillis: Long?,
        elapsedMillis: Long?,
        remainingMillis: Long?
    )

    fun onPictureInPictureRequested()

    fun onCastButtonClicked()

    fun onAdCuesChanged(normalizedAdCues: NormalizedAdCues)
}
