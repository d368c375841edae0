package com.lanvonex.core.component.hub.series

import com.lanvonex.core.service.response.SeriesResponse
import com.lanvonex.core.service.retrofit.ZapiInterface
import xl.Single

/** Loads one series of a channel from ZAPI: all its seasons, or one (its number), in the asked sorting. */
class SeriesService(private val zapiInterface: ZapiInterface) {

    fun getSeries(seriesId: Int, cid: String, isRecordings: Boolean, seasonNumber: Int?, sort: String?, allSeasons: Boolean): Single<SeriesResponse> =
        zapiInterface.getSeries(cid, seriesId, isRecordings, seasonNumber.takeUnless { allSeasons }, sort)
}
