package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * What the user holds of a VOD title: how it was ordered, until when (in epoch seconds) a rental
 * lasts, and whether it has expired.
 */
@Parcelize
data class VodStatus(
    @SerializedName("teasable_id")
    val teasableId: String? = null,
    @SerializedName("teasable_type")
    val teasableType: TeasableType? = null,
    @SerializedName("vod_type")
    val vodType: VodType? = null,
    @SerializedName("ordered_until")
    val orderedUntilTimestamp: Long? = null,
    val expired: Boolean = false,
    /** How far (in seconds) the user has watched the title. */
    val position: Long? = null
) : Parcelable
