package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/** Whether a channel quality can be watched by the account, or only recorded (PVR). */
enum class Availability(@JvmField val serialized: String) {
    @SerializedName("available")
    AVAILABLE("available"),
    @SerializedName("pvr_only")
    PVR_ONLY("pvr_only"),
    @SerializedName("unknown")
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun find(serialized: String?): Availability =
            values().firstOrNull { it.serialized == serialized } ?: UNKNOWN
    }
}
