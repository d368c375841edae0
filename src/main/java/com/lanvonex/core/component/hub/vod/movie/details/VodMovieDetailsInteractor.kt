/*
 * Builds the movie details view state as a live stream. combineLatest merges the status list and
 * the watch list flag, and MovieDetailsCombiner reduces them to one status and a flag. The factory
 * then turns these and the fixed movie into a view state. Nothing is emitted until both sources
 * have emitted, and after that each change in either source yields a fresh view state.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import app.injection2.VodStatusRepository
import watchlist.VodWatchListRepository
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class VodMovieDetailsInteractor(
    private val vodMovieDetailsViewStateFactory: VodMovieDetailsViewStateFactory,
    private val vodStatusRepository: VodStatusRepository,
    private val vodWatchListRepository: VodWatchListRepository
) {
    fun observeViewState(vodMovie: VodMovie): Observable<VodMovieDetailsViewState> {
        return Observable.combineLatest(
            vodStatusRepository.observeStatuses(vodMovie.id, TeasableType.VOD_MOVIE),
            vodWatchListRepository.observeInWatchList(vodMovie.id, TeasableType.VOD_MOVIE),
            MovieDetailsCombiner()
        ).map { (vodStatuses, inWatchList) ->
            vodMovieDetailsViewStateFactory.createViewState(vodMovie, inWatchList, vodStatuses)
        }
    }

    // Pairs the first known status with the watch list flag.
    class MovieDetailsCombiner : BiFunction<List<VodStatus>, Boolean, Pair<VodStatus?, Boolean>> {
        /**
         * An empty status list becomes a null status.
         */
        override fun apply(t1: List<VodStatus>, t2: Boolean) = t1.firstOrNull() to t2
    }
}
