/*
 * Declares three remote calls. Two use the same power_guide path: the suspending one sends only
 * the window, and the w_2 one also sends with_description and cids. The third targets
 * power_details with the program ids as one comma-joined string.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.service.response.PowerDetailsResponse
import com.lanvonex.core.service.response.PowerGuideResponse
import po.f_2
import po.s_2
import po.t_2
import xl.w_2

interface ZapiEpgInterface {

    @f_2("zapi/v2/cached/program/power_guide/{pgHash}")
    suspend fun getPowerGuide(
        @s_2("pgHash") pgHash: String,
        @t_2("start") start: Long,
        @t_2("end") end: Long
    ): PowerGuideResponse

    /**
     * programIds is the comma-joined string built by ZapiEpgDataSource.getPowerDetails, not a
     * list.
     */
    @f_2("zapi/v2/cached/program/power_details/{pgHash}")
    fun getPowerDetails(
        @s_2("pgHash") pgHash: String,
        @t_2("program_ids") programIds: String
    ): w_2<PowerDetailsResponse>

    @f_2("zapi/v2/cached/program/power_guide/{pgHash}")
    fun getPowerGuideWithDescription(
        @s_2("pgHash") pgHash: String,
        @t_2("start") start: Long,
        @t_2("end") end: Long,
        @t_2("with_description") withDescription: String,
        @t_2(value = "cids", encoded = true) cids: String
    ): w_2<PowerGuideResponse>
}
