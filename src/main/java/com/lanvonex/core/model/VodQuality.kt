package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/** The quality a VOD title is offered in. [serialized] is the number it is stored under. */
enum class VodQuality(val serialized: Int) {
    UNKNOWN(0),

    @SerializedName("sd")
    SD(1),

    @SerializedName("hd")
    HD(2),

    @SerializedName("uhd")
    UHD(3);

    companion object {
        /** The quality stored under [serialized]; UNKNOWN for an unknown number. */
        @JvmStatic
        fun fromSerialized(serialized: Int): VodQuality = values().firstOrNull { it.serialized == serialized } ?: UNKNOWN
    }
}
