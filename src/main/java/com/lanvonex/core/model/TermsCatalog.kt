package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The terms a VOD title is offered under for one [VodType], with the disclaimer shown before an
 * order.
 */
@Parcelize
data class TermsCatalog(
    @SerializedName("vod_type")
    val vodType: VodType? = null,
    val terms: List<Term>? = null,
    val disclaimer: String? = null,
    /** The subscription package this catalog stands for; null for a rental or a purchase. */
    @SerializedName("package_name")
    val packageName: String? = null,
    /** Whether the user holds that package. */
    @SerializedName("package_active")
    val packageActive: Boolean = false
) : Parcelable
