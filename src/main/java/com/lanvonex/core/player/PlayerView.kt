package com.lanvonex.core.player

import com.lanvonex.network_util.exceptions.ZapiException

/**
 * The screen that PlayerHostPresenter drives: the loading state, the playable to play, the resume
 * option and the messages for a watch request that failed or may not be watched.
 */
interface PlayerView {
    /** True while the screen is going away, when a late answer must not reach it. */
    val isFinishing: Boolean

    fun showLoading()

    fun showPlayable(playable: Playable)

    fun showResumeOption(showDialog: Boolean)

    fun showHiQNeeded()

    fun showWifiNeeded()

    fun showChannelUnavailable()

    fun showWatchError(watchError: StringProvider)

    fun showZapiError(zapiException: ZapiException)

    fun showVodMovie(movieId: String, title: String?)

    fun showVodEpisode(episodeId: String, seriesId: String?, title: String)
}
