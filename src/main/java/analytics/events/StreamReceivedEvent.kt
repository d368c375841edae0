/*
 * Reports that a stream arrived, sending it to the playback trackers with a mode string that tells
 * the subclasses apart. Live, timeshift, replay and recording events carry channel and program
 * ids, while the avod and vod events carry only a video token.
 */
package analytics.events

import analytics.AnalyticsEvent

sealed class StreamReceivedEvent(
    mode: String,
    csid: String? = null,
    channelId: String? = null,
    programId: String? = null,
    videoToken: String? = null
) :
    AnalyticsEvent(
        "STREAM_RECEIVED",
        TrackerRegistry.getPlaybackTrackers(),
        mutableMapOf<String, String>("mode" to mode).apply {
            /**
             * Each optional value is put only when it is non-null, so missing data leaves its key
             * out rather than sending an empty string as the ad events do.
             */
            if (csid != null) put("csid", csid)
            if (channelId != null) put("channel_id", channelId)
            if (programId != null) put("program_id", programId)
            if (videoToken != null) put("video_token", videoToken)
        }
    ) {
    // The Long program id is turned into text, so 7 is sent as "7".
    class StreamReceivedLive(csid: String?, channelId: String, programId: Long) :
        StreamReceivedEvent("live", csid, channelId, programId.toString())

    class StreamReceivedLiveTimeshift(csid: String?, channelId: String, programId: Long) :
        StreamReceivedEvent("live timeshift", csid, channelId, programId.toString())

    class StreamReceivedReplay(csid: String?, channelId: String, programId: Long) :
        StreamReceivedEvent("replay", csid, channelId, programId.toString())

    class StreamReceivedRecording(csid: String?, channelId: String, programId: Long) :
        StreamReceivedEvent("recording", csid, channelId, programId.toString())

    class StreamReceivedAvod(videoToken: String?) :
        StreamReceivedEvent("avod", videoToken = videoToken)

    class StreamReceivedVodMovie(videoToken: String?) :
        StreamReceivedEvent("vod-movie", videoToken = videoToken)

    class StreamReceivedVodEpisode(videoToken: String?) :
        StreamReceivedEvent("vod-episode", videoToken = videoToken)
}
