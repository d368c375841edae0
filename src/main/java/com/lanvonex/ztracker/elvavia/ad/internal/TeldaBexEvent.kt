package com.lanvonex.ztracker.elvavia.ad.internal

import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * An ad event as the ad tracker uploads it ("ad" as the type discriminator); id names its stored
 * row and is not sent.
 */
@Serializable
@SerialName("ad")
data class TeldaBexEvent(
    @Transient
    override val id: String = "",
    @SerialName("type") val type: String,
    @SerialName("app_id") val appId: Int,
    @SerialName("timestamp_iso") val timestampIso: String,
    @SerialName("timezone_offset") val timezoneOffset: Int,
    @SerialName("params") val params: Map<String, String>
) : ElvaviaEvent()
