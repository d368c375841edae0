package com.lanvonex.core.component.hub.vod.movie.details

/** The movie details' view state under the name the presenter and MovieUiStateProvider use. */
typealias MovieDetailsViewState = VodMovieDetailsViewState
