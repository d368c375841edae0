package com.lanvonex.core.views

/**
 * Operations a screen exposes to PlayerPresenter, which calls them between attachView and
 * detachView to show loading, controls, errors, overlays, scale mode and playback state.
 */
interface PlayerView {

    fun showLoading()

    fun showStreamInfo()

    fun setPlayerIdle(state: Int)

    fun showPlayPause()

    fun showRetry()

    fun showControls()

    fun showError()

    fun setFullScreenScaleMode(displayMode: ScalingMode)

    fun showQualityWarning()

    fun showEpgOverlay()

    fun hideOverlay()

    fun onPlaybackEnded()

    fun onPrepared()

    fun onPlaybackPaused()

    fun onResumed()
}
