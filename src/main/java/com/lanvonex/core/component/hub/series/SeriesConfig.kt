package com.lanvonex.core.component.hub.series

/** The series one series screen shows: its id, its channel, and whether only its recordings are listed. */
data class SeriesConfig(
    val seriesId: Int,
    val cid: String,
    val isRecordings: Boolean
)
