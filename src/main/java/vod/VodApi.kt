package vod

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodStatus
import po.c_2
import po.e_2
import po.f_2
import po.o_2
import xl.w_2

/**
 * The ZAPI endpoints for the user's VOD statuses, watch list and orders.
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

    /** The titles on the user's VOD watch list. */
    @f_2("zapi/vod/watchlist")
    fun getWatchList(): w_2<WatchListResponse>

    @e_2
    @o_2("zapi/vod/watchlist/add")
    fun addToWatchList(
        @c_2("teasable_type") teasableType: String?,
        @c_2("teasable_id") teasableId: String
    ): w_2<WatchListResponse>

    @e_2
    @o_2("zapi/vod/watchlist/remove")
    fun removeFromWatchList(
        @c_2("teasable_type") teasableType: String?,
        @c_2("teasable_id") teasableId: String
    ): w_2<WatchListResponse>

    /** Orders a title under the term of [termToken]; the answer holds a rental's length. */
    @e_2
    @o_2("zapi/vod/order")
    fun orderVod(
        @c_2("teasable_id") teasableId: String,
        @c_2("term_token") termToken: String
    ): w_2<VodOrderResponse>

    /** The watch list: each title's id and type. */
    data class WatchListResponse(
        val teasers: List<WatchListEntry> = emptyList()
    )

    data class WatchListEntry(
        @SerializedName("teasable_id")
        val teasableId: String = "",
        @SerializedName("teasable_type")
        val teasableType: TeasableType? = null
    )

    /** An accepted order: the status the title has now and, for a rental, its length in seconds. */
    data class VodOrderResponse(
        @SerializedName("rental_period_in_seconds")
        val rentalPeriodInSeconds: Long? = null,
        @SerializedName("vod_status")
        val vodStatus: VodStatus? = null
    )
}
