/*
 * Gson maps the JSON keys default and min_buf into these two private buffer-setting fields.
 */
package com.lanvonex.core.player.telemetry

import com.google.gson.annotations.SerializedName

internal data class BufferConfig(
        @SerializedName("default") private val default: Boolean,
        @SerializedName("min_buf") private val minBuffer: Int
)
