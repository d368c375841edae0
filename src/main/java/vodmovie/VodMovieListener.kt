package vodmovie

import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.tracking.Tracking

/**
 * Opens a film that a teaser points to.
 */
interface VodMovieListener {
    fun onVodMovieClick(vodMovie: VodMovie, trackingLabel: Tracking.TrackingObject)
}
