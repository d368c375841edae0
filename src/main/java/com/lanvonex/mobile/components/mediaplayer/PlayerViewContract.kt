package com.lanvonex.mobile.components.mediaplayer

import android.view.KeyEvent
import com.lanvonex.core.views.PlayerControlsView2

/**
 * The mobile controls as their presenter drives them: besides the shared player controls, the
 * screen staying on, the system UI in full screen, keys, errors and the selected audio track.
 */
interface PlayerViewContract : PlayerControlsView2 {
    fun keepScreenOn()

    fun clearKeepScreenOn()

    fun showVideoPlayerError()

    fun onPlayerReady()

    fun showPlayerControls()

    fun hidePlayerControls()

    fun handleKeyEvent(keyEvent: KeyEvent): Boolean

    fun setSelectedAudioTrack(index: Int)

    fun hideSystemUi()

    fun setFullScreenUi()
}
