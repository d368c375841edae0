/*
 * Chooses the primary button for the movie details screen: updateState derives PLAY, BUY, RENT or
 * BOOKMARK from a view state unless a click has set an override.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import vodbutton.VodButtonState

class MovieUiStateProvider {

    private var overrideState: VodButtonState? = null

    var state: VodButtonState = VodButtonState.BOOKMARK
        private set

    fun setOverrideState(state: VodButtonState) {
        overrideState = state
    }

    /**
     * Watchable wins whatever the prices are; a blank buy price with a rent price of "3.99" gives
     * RENT. Once set, the override is never cleared, because setOverrideState accepts only
     * non-null values.
     */
    fun updateState(vodMovieViewState: MovieDetailsViewState) {
        state = if (overrideState == null) {
            when {
                vodMovieViewState.isWatchable -> VodButtonState.PLAY
                !vodMovieViewState.buyFromPrice.isNullOrBlank() -> VodButtonState.BUY
                !vodMovieViewState.rentFromPrice.isNullOrBlank() -> VodButtonState.RENT
                else -> VodButtonState.BOOKMARK
            }
        } else {
            overrideState!!
        }
    }
}
