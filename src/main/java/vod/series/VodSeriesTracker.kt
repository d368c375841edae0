package vod.series

import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking

/**
 * Every parameter is nullable, so implementations must cope with a missing series, missing ids or
 * a missing tracking object.
 */
interface VodSeriesTracker {

    /**
     * Tracks the Selection of a Series
     *
     * @param vodSeries the current vod vodSeries
     * @param seriesId the vod vodSeries id
     * @param seasonId the vod season id
     * @param trackingObject belonging to the VOD Series
     */
    fun trackSeriesSelection(
        vodSeries: VodSeries?,
        seriesId: String?,
        seasonId: String?,
        trackingObject: Tracking.TrackingObject?
    )
}
