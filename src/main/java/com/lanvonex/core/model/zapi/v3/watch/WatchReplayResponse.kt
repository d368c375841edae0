package com.lanvonex.core.model.zapi.v3.watch

import com.google.gson.annotations.SerializedName

/** The answer of watch/replay: the stream, its session id and tracking, and the youth protection and usage limits. */
class WatchReplayResponse(
    @SerializedName("stream")
    val stream: WatchStream,
    @SerializedName("csid")
    val csid: String?,
    @SerializedName("watch_tracking")
    val tracking: WatchTrackingInfo?,
    @SerializedName("drm_limit_applied")
    val drmLimitApplied: Boolean?,
    /** Seconds into the stream from which the youth protection PIN is needed. */
    @SerializedName("youth_protection_pin_required_at")
    val youthProtectionPinRequiredAt: Long?,
    /** Seconds of use left for a restricted stream. */
    @SerializedName("restricted_usage_expiration")
    val restrictedUsageExpiration: Long?
)
