package com.lanvonex.mobile.components.hub.vod.movie.details

import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.mobile.components.detail.DetailsListener
import com.lanvonex.mobile.fragments.OverlayFragment

/** The film details overlay that DetailsActivity shows for a VOD movie. */
object VodMovieDetails {

    fun newInstance(vodMovie: VodMovie): OverlayFragment = VodMovieDetailFragment.newInstance(vodMovie)

    /** A host of the film details: what the film's play and trailer buttons intend reaches it as a watch intent. */
    interface Listener : VodMovieDetailFragment.WatchIntentListener, DetailsListener {
        override fun onWatchIntent(params: WatchIntentParams) = onWatchIntended(params)
    }
}
