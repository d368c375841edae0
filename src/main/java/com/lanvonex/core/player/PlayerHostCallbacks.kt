package com.lanvonex.core.player

import androidx.fragment.app.Fragment
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.network_util.exceptions.ZapiException

/**
 * What a player host screen (PlayerFragment and its subclasses) answers to: the requests of the
 * screen around it (play these params, the overlay changed) and the results of its presenter,
 * which reach it as PlayerView calls and are handed on here to the host's own callbacks.
 */
interface PlayerHostCallbacks : PlayerView {
    /** True while the host shows the player in full screen. */
    val isFullscreenActive: Boolean

    fun playWatchIntent(watchIntentParams: WatchIntentParams)

    fun playPlayable(playable: Playable)

    fun stopPlayer()

    fun showOpenShop()

    fun showConnectivityError()

    fun onWatchError(watchError: StringProvider)

    fun onZapiError(zapiException: ZapiException)

    fun showWatchIntent()

    /** Tells the user that the stream needs Wi-Fi. */
    fun dismissAlertDialog()

    fun onOverlayChanged(overlayVisible: Boolean)

    fun onSeriesSelected(seriesId: String, seasonId: String, programId: String?)

    fun onMovieSelected(movieId: String, programId: String?)

    /** A host that is a fragment is finishing once it is removed or its activity finishes. */
    override val isFinishing: Boolean
        get() = (this as? Fragment)?.let { it.isRemoving || it.activity?.isFinishing != false } ?: false

    /** The player view shows its own loading state while the stream it is handed starts. */
    override fun showLoading() = Unit

    override fun showPlayable(playable: Playable) = playPlayable(playable)

    /** The phone host offers no resume prompt: the last channel is restored by the resume behaviour. */
    override fun showResumeOption(showDialog: Boolean) = Unit

    /** The stream needs a higher subscription: the upgrade offer opens. */
    override fun showHiQNeeded() = showOpenShop()

    override fun showWifiNeeded() = dismissAlertDialog()

    /** A channel that can't be watched stops what was playing; the watch error that follows says why. */
    override fun showChannelUnavailable() = stopPlayer()

    override fun showWatchError(watchError: StringProvider) = onWatchError(watchError)

    override fun showZapiError(zapiException: ZapiException) = onZapiError(zapiException)

    override fun showVodMovie(movieId: String, title: String?) = onMovieSelected(movieId, null)

    /** The episode's series opens with no season chosen. */
    override fun showVodEpisode(episodeId: String, seriesId: String?, title: String) {
        seriesId?.let { onSeriesSelected(it, "", null) }
    }
}
