/*
 * Wire payload holding a version under "v" and the events under "events", encoded by
 * kotlinx.serialization.
 */
package com.lanvonex.ztracker.elvavia.core.source.remote

import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ElvaviaRequestBody(
    @SerialName("v") val version: Int,
    @SerialName("events") val eventList: List<ElvaviaEvent>
)
