package vod.series

import com.lanvonex.core.model.VodSeries
import xl.w_2
import zapi.VodZapiApi

/**
 * fetchSeries forwards both ids unchanged to VodZapiApi.getVodSeries, and a null seasonId is
 * passed on as null.
 */
class VodSeriesRepository(private val vodZapiInterface: VodZapiApi) {

    /**
     * Fetches the Vod Series
     *
     * @param seriesId the current vod vodSeries id
     * @param seasonId the vod season id
     * @return a Single, which either emits the VodSeries or an error
     */
    fun fetchSeries(seriesId: String, seasonId: String?): w_2<VodSeries> =
        vodZapiInterface.getVodSeries(seriesId, seasonId)
}
