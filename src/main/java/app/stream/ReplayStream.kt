/*
 * Builds the playable for the replay of a broadcast program, carrying its ProgramInfo and whether
 * playback began at the start of the show. Unlike RecordingStream it needs non-null stream types.
 * The factory has two entry points: one takes the parts directly and turns the watch API's
 * tracking info into the core WatchTrackingInfo, the other maps a WatchStream answer into those
 * parts and calls the first. On that second path hasAds holds only when allowReplayAd is true and
 * the answer has at least one ad entry, and isLive is always false. Copies keep
 * restartedFromStart, so watch intents built later still carry it.
 */
package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.zapi.v3.watch.WatchStream
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.ChannelAds
import org.joda.time.g_2
import playables.ReplayPlayable
import xl.w_2

/**
 * A Playable specific to Replays.
 */
class ReplayStream(
    streamInfo: StreamInfo,
    streamType: StreamType,
    gt12State: ChannelAds,
    castStreamType: StreamType,
    castFlag: Boolean,
    startTime: Long?,
    isNewSession: Boolean,
    trackingObject: Tracking.TrackingObject?,
    dateTime: g_2?,
    streamOffset: Long,
    sessionId: String?,
    hasAds: Boolean,
    isLive: Boolean,
    val programInfo: ProgramInfo,
    isReplay: Boolean,
    watchTrackingInfo: WatchTrackingInfo?,
    streamToken: String?,
    isActive: Boolean,
    val restartedFromStart: Boolean
) : Playable(
    streamInfo,
    streamType,
    castStreamType,
    castFlag,
    startTime,
    isNewSession,
    trackingObject,
    dateTime,
    streamOffset,
    sessionId,
    hasAds,
    isLive,
    isReplay,
    watchTrackingInfo,
    isActive
), ReplayPlayable {

    override val typeLabel: String = "REPLAY"
    /**
     * Taken from the program's cid, so the channel follows the replayed program.
     */
    override val channelId: String = programInfo.cid

    /**
     * Mutable, so replacing it changes isAdPlaying immediately; copyWithState builds a new
     * instance instead.
     */
    var gt12State: ChannelAds = gt12State

    /**
     * Reads the ad-break flag from the current gt12State on every call.
     */
    override fun isAdPlaying(): Boolean = gt12State.isAdBreakPlaying

    /**
     * Stored as given and passed unchanged into both copies.
     */
    override val streamToken: String? = streamToken

    override var isPaused: Boolean = false

    /**
     * Constant true, so it reports playing even when isPaused is set.
     */
    override val isPlaying: Boolean = true

    /**
     * Cast tokens are ignored, so streamToken stays the value given at construction.
     */
    override fun onCastToken(token: String) {
        // Not needed for this stream type
    }

    /**
     * New instance with only the ad state swapped; offset, cast flag and session flag are kept,
     * tracking becomes Tracking.Screen.PLAYER and isReplay becomes false even if the source came
     * from a watch answer with isReplay true.
     */
    fun copyWithState(
        gt12State: ChannelAds,
    ): Playable = ReplayStream(
        streamInfo,
        streamType,
        gt12State,
        castStreamType,
        castFlag,
        streamTime,
        isNewSession,
        Tracking.Screen.PLAYER,
        zappingTrackingInfo,
        streamOffset,
        sessionId,
        adsPresent,
        isLive,
        programInfo,
        false,
        watchTrackingInfo,
        streamToken,
        isActive,
        restartedFromStart
    )

    /**
     * Like copyWithState but with the new session flag, cast flag and offset, and the current
     * gt12State kept; isReplay is again false in the copy.
     */
    override fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable = ReplayStream(
        streamInfo,
        streamType,
        gt12State,
        castStreamType,
        castFlag,
        streamTime,
        isNewSession,
        Tracking.Screen.PLAYER,
        zappingTrackingInfo,
        offset,
        sessionId,
        adsPresent,
        isLive,
        programInfo,
        false,
        watchTrackingInfo,
        streamToken = streamToken,
        isActive,
        restartedFromStart
    )

    /**
     * A null offset falls back to streamOffset, e.g. null with streamOffset 45000 gives 45000;
     * restartedFromStart is passed along so the intent can replay from the beginning again.
     */
    override fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams = ReplayWatchIntentParams(
        programInfo,
        trackingObject,
        offsetMillis ?: streamOffset,
        castFlag,
        restartedFromStart
    )

    /**
     * Ignores the repository and time and always wraps programInfo: a replay covers exactly one
     * program.
     */
    override fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo> = w_2.v(
        programInfo
    )

    class ReplayStreamFactory {
        // Defaults match RecordingStream's factory (offset -1L, castFlag true, isNewSession false,
        // isReplay false). A null watchTrackingInfo stays null; otherwise it is converted field by
        // field.
        fun create(
            streamInfo: StreamInfo,
            streamType: StreamType,
            gt12State: ChannelAds,
            castStreamType: StreamType,
            startTime: Long? = null,
            isNewSession: Boolean = false,
            trackingObject: Tracking.TrackingObject? = null,
            dateTime: g_2? = null,
            streamOffset: Long = -1L,
            castFlag: Boolean = true,
            sessionId: String? = null,
            hasAds: Boolean,
            isLive: Boolean,
            programInfo: ProgramInfo,
            isReplay: Boolean = false,
            watchTrackingInfo: com.lanvonex.core.model.zapi.v3.watch.WatchTrackingInfo? = null,
            streamToken: String? = null,
            isActive: Boolean,
            restartedFromStart: Boolean
        ): Playable = ReplayStream(
            streamInfo,
            streamType,
            gt12State,
            castStreamType,
            castFlag,
            startTime,
            isNewSession,
            trackingObject,
            dateTime,
            streamOffset,
            sessionId,
            hasAds,
            isLive,
            programInfo,
            isReplay,
            watchTrackingInfo?.let {
                // Fills the two fields the API type may leave null: a missing eventPixel becomes
                // an empty string and a missing latencyMeasurementInterval becomes 0; the cast
                // pixel, telemetry URL and telemetry flag pass through as they are.
                WatchTrackingInfo(
                    it.eventPixel ?: "",
                    it.castEventPixel,
                    it.latencyMeasurementInterval ?: 0,
                    it.telemetryUrl,
                    it.telemetryEnabled
                )
            },
            streamToken,
            isActive,
            restartedFromStart
        )

        /**
         * The replay of a watch/replay answer, as ReplayWatchIntent asks for it: the answer's stream,
         * ads and padding, started at [startPosition] (0 restarts the show from its start).
         * The PIN time, usage limit, DRM and cast flags are not kept by a ReplayStream.
         */
        @Suppress("LongParameterList", "UnusedParameter")
        fun create(
            replayStreamResponse: WatchStream,
            streamType: StreamType,
            channelAds: ChannelAds,
            castStreamType: StreamType,
            pinRequiredInMillis: Long,
            isCasting: Boolean,
            trackingObject: Tracking.TrackingObject?,
            durationLeftWithoutFsk: org.joda.time.Duration?,
            startPosition: Long,
            playWhenReady: Boolean,
            isCoinPlayback: Boolean,
            isDrmLimited: Boolean,
            programInfo: ProgramInfo,
            isCastAllowed: Boolean,
            trackingData: com.lanvonex.core.model.zapi.v3.watch.WatchTrackingInfo?,
            csid: String?,
            isGt12Enabled: Boolean,
            allowReplayAd: Boolean
        ): Playable = create(
            streamInfo = StreamInfo(
                replayStreamResponse.castUrl,
                replayStreamResponse.castLicenseUrl,
                replayStreamResponse.isForwardSeekingAllowed,
                replayStreamResponse.adInfoList,
                scheduleList = replayStreamResponse.scheduleList.orEmpty(),
                paddingInfo = replayStreamResponse.paddingInfo,
                url = replayStreamResponse.url,
                licenseUrl = replayStreamResponse.licenseUrl
            ),
            streamType = streamType,
            gt12State = channelAds,
            castStreamType = castStreamType,
            isNewSession = true,
            trackingObject = trackingObject,
            streamOffset = startPosition,
            castFlag = isCasting,
            sessionId = csid,
            hasAds = allowReplayAd && !replayStreamResponse.adInfoList.isNullOrEmpty(),
            isLive = false,
            programInfo = programInfo,
            isReplay = true,
            watchTrackingInfo = trackingData,
            isActive = playWhenReady,
            restartedFromStart = startPosition == 0L
        )
    }
}
