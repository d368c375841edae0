package com.lanvonex.core.model.zapi.v3.watch

import com.google.gson.annotations.SerializedName

/** The answer of watch/live: the channel's stream, its session id and tracking. */
class WatchLiveResponse(
    @SerializedName("stream")
    val stream: WatchStream,
    @SerializedName("csid")
    val csid: String?,
    @SerializedName("watch_tracking")
    val tracking: WatchTrackingInfo?
)
