package vod.movie

import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.tracking.Tracking

/** Opens a film's details, tracked under the screen it was chosen on. */
interface VodMovieTracker {
    fun trackMovieSelection(vodMovie: VodMovie, screen: Tracking.TrackingObject)
}
