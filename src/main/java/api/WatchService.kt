/*
 * Declares the calls for session messaging-bridge info and for watching a channel live or a
 * program as a replay. Each call is mapped to a path under zapi/v3 and returns a w_2 of the
 * matching response type. The placeholders {cid} and {programId} in a path are bound to the
 * parameters whose s_2 name matches. The other arguments carry their keys through c_2.
 */
package api

import com.lanvonex.core.model.zapi.v3.watch.WatchLiveResponse
import com.lanvonex.core.model.zapi.v3.watch.WatchReplayResponse
import messaging.InAppMessagingBridgeInfo
import po.c_2
import po.e_2
import po.f_2
import po.o_2
import po.s_2
import xl.w_2

public interface WatchService {
    @f_2("zapi/v3/session/ccs_info")
    public fun getCcsInfo(): w_2<InAppMessagingBridgeInfo>

    /**
     * Replay names a single program, with a Long programId next to the String channel id. Unlike
     * live, it adds cast-specific stream, DRM and HDCP keys, quality, AAC and EAC3 audio flags and
     * with_schedule. All of these keyed arguments are nullable.
     */
    @o_2("zapi/v3/watch/replay/{cid}/{programId}")
    @e_2
    public fun getWatchReplay(
        @s_2("cid")
        channelId: String,
        @s_2("programId")
        programId: Long,
        @c_2("stream_type")
        streamTypes: String?,
        @c_2("max_drm_lvl")
        maxDrmLevel: String?,
        @c_2("max_hdcp_type")
        maxHdcpTypes: String?,
        @c_2("https_watch_urls")
        httpsWatchUrl: String?,
        @c_2("youth_protection_pin")
        youthProtectionPin: String?,
        @c_2("cast_stream_type")
        castStreamTypes: String?,
        @c_2("cast_max_drm_lvl")
        castMaxDrmLevel: String?,
        @c_2("cast_max_hdcp_type")
        castMaxHdcpTypes: String?,
        @c_2("quality")
        quality: String?,
        @c_2("enable_aac")
        enableAac: Boolean?,
        @c_2("enable_eac3")
        enableEac3: Boolean?,
        @c_2("with_schedule")
        withSchedule: Boolean?,
    ): w_2<WatchReplayResponse>

    /**
     * A channel's live stream: {cid} in the path, the other arguments keyed as for replay.
     */
    @o_2("zapi/v3/watch/live/{cid}")
    @e_2
    public fun getWatchLive(
        @s_2("cid")
        channelId: String,
        @c_2("stream_type")
        streamTypes: String?,
        @c_2("max_drm_lvl")
        maxDrmLevel: String?,
        @c_2("https_watch_urls")
        httpsWatchUrl: String?,
        @c_2("youth_protection_pin")
        youthProtectionPin: String?,
    ): w_2<WatchLiveResponse>
}
