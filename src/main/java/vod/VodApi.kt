package vod

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.VodStatus
import po.c_2
import po.e_2
import po.f_2
import po.o_2
import xl.w_2

/**
 * The ZAPI endpoints for the user's VOD statuses.
 */
interface VodApi {

    @f_2("zapi/vod/statuses")
    fun getVodStatuses(): w_2<VodStatusesResponse>

    /** Reports a playback status for one title; the answer is the title's status afterwards. */
    @e_2
    @o_2("zapi/vod/statuses")
    fun updateVodStatus(
        @c_2("teasable_type") teasableType: String?,
        @c_2("teasable_id") teasableId: String,
        @c_2("status") status: String?
    ): w_2<VodStatus>

    /** The user's statuses of all the VOD titles they hold. */
    data class VodStatusesResponse(
        @SerializedName("vod_statuses")
        val vodStatuses: List<VodStatus> = emptyList()
    )
}
