/*
 * Picture quality levels, each tied to the string that Gson and find match it by.
 */
package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/** The picture quality of a channel's stream. */
enum class QualityLevel(@JvmField val serialized: String) {
    @SerializedName("sd")
    SD("sd"),
    @SerializedName("hd")
    HD("hd"),
    @SerializedName("unknown")
    UNKNOWN("unknown");

    companion object {
        /**
         * Any other string, or null, falls back to UNKNOWN; find("uhd") returns UNKNOWN.
         */
        @JvmStatic
        fun find(serialized: String?): QualityLevel =
            values().firstOrNull { it.serialized == serialized } ?: UNKNOWN
    }
}
