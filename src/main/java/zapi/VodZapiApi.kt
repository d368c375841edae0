package zapi

import com.lanvonex.core.model.VodSeries
import po.f_2
import po.s_2
import po.t_2
import xl.w_2

/**
 * The ZAPI endpoints for VOD titles.
 */
interface VodZapiApi {

    /** One VOD series; with a seasonId its episodes are those of that season. */
    @f_2("zapi/vod/series/{series_id}")
    fun getVodSeries(
        @s_2("series_id") seriesId: String,
        @t_2("season_id") seasonId: String?
    ): w_2<VodSeries>
}
