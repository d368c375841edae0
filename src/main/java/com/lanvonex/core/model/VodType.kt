package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * How a VOD title is offered: rented for a time (TVOD) or bought to keep (EST). [serialized] is
 * the number it is stored under.
 */
enum class VodType(val serialized: Int) {
    UNKNOWN(0),

    @SerializedName("tvod")
    TVOD(1),

    @SerializedName("est")
    EST(2);

    companion object {
        /** The type stored under [serialized]; UNKNOWN for null or an unknown number. */
        @JvmStatic
        fun fromSerialized(serialized: Int?): VodType = values().firstOrNull { it.serialized == serialized } ?: UNKNOWN
    }
}
