/*
 * Builds the player's playable for a recorded show on top of Playable, keeping the RecordingInfo
 * that supplies the channel id, the program and the watch intent. The constructor hands stream,
 * cast, session and tracking state to the base class and turns a null stream type or cast stream
 * type into StreamType.UNKNOWN first. Later states are new instances: copyWithStart and
 * copyWithState rebuild the object from the base properties, with tracking fixed to
 * Tracking.Screen.PLAYER and replay turned off. The nested factory fills defaults so callers name
 * only what differs.
 */
package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.ChannelAds
import org.joda.time.g_2
import xl.w_2

/**
 * A Playable specific to Recordings.
 */
class RecordingStream(
    streamInfo: StreamInfo,
    streamType: StreamType?,
    gt12State: ChannelAds,
    castStreamType: StreamType?,
    hasAds: Boolean,
    castFlag: Boolean,
    startTime: Long?,
    isNewSession: Boolean,
    trackingObject: Tracking.TrackingObject?,
    dateTime: g_2?,
    streamOffset: Long,
    sessionId: String?,
    isLive: Boolean,
    val recordingInfo: RecordingInfo,
    isReplay: Boolean,
    watchTrackingInfo: WatchTrackingInfo?,
    isActive: Boolean,
    override val streamToken: String?,
) : Playable(
    streamInfo,
    streamType ?: StreamType.UNKNOWN,
    castStreamType ?: StreamType.UNKNOWN,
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
    isActive,
) {

    override val typeLabel: String = "RECORDING"
    /**
     * Taken from the recording's cid, so the channel follows the recording and not the stream
     * info.
     */
    override val channelId: String = recordingInfo.cid

    /**
     * Mutable, so swapping it in place changes isAdPlaying at once without building a copy.
     */
    var gt12State: ChannelAds = gt12State

    /**
     * Reads the ad-break flag live from gt12State on each call; nothing is cached here.
     */
    override fun isAdPlaying(): Boolean = gt12State.isAdBreakPlaying

    override var isPaused: Boolean = false

    /**
     * Starts false, while ReplayStream and TimeshiftStream report a constant true; being a var,
     * other code must set it.
     */
    override var isPlaying: Boolean = false

    /**
     * Keeps recording, ad state, session and token but takes the new session flag, cast flag and
     * offset; startTime comes from streamTime and dateTime from zappingTrackingInfo. For example,
     * copyWithStart(true, false, 30000) gives the same recording with a new session, casting off
     * and offset 30000, and isReplay is false whatever the source had.
     */
    override fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable = RecordingStream(
        streamInfo,
        streamType,
        gt12State,
        castStreamType,
        hasAds = adsPresent,
        castFlag = castFlag,
        startTime = streamTime,
        isNewSession = isNewSession,
        trackingObject = Tracking.Screen.PLAYER,
        dateTime = zappingTrackingInfo,
        streamOffset = offset,
        sessionId = sessionId,
        isLive = isLive,
        recordingInfo = recordingInfo,
        isReplay = false,
        watchTrackingInfo = watchTrackingInfo,
        isActive = isActive,
        streamToken = streamToken
    )

    /**
     * Same rebuild as copyWithStart but keeps the current streamOffset, castFlag and isNewSession,
     * changing only the ad state.
     */
    fun copyWithState(gt12State: ChannelAds): Playable = RecordingStream(
        streamInfo,
        streamType,
        gt12State,
        castStreamType,
        hasAds = adsPresent,
        castFlag = castFlag,
        startTime = streamTime,
        isNewSession = isNewSession,
        trackingObject = Tracking.Screen.PLAYER,
        dateTime = zappingTrackingInfo,
        streamOffset = streamOffset,
        sessionId = sessionId,
        isLive = isLive,
        recordingInfo = recordingInfo,
        isReplay = false,
        watchTrackingInfo = watchTrackingInfo,
        isActive = isActive,
        streamToken = streamToken
    )

    /**
     * A null offset falls back to streamOffset: with streamOffset 120000, null yields 120000,
     * while an explicit 0 yields 0.
     */
    override fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams = RecordingWatchIntentParams(
        recordingInfo,
        trackingObject,
        offsetMillis ?: streamOffset,
        castFlag
    )

    /**
     * Ignores the repository and the time and always wraps recordingInfo, so every position in a
     * recording maps to the same program.
     */
    override fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo> = w_2.v(
        recordingInfo
    )

    override fun onCastToken(token: String) {
        // Not needed for this stream type
    }

    companion object

    class RecordingStreamFactory() {
        /**
         * Defaults are streamOffset -1L, castFlag true, isNewSession false and isReplay false;
         * hasAds, isLive, recordingInfo and isActive have no default and must be given.
         */
        fun create(
            streamInfo: StreamInfo,
            streamType: StreamType?,
            gt12State: ChannelAds,
            castStreamType: StreamType?,
            startTime: Long? = null,
            isNewSession: Boolean = false,
            trackingObject: Tracking.TrackingObject? = null,
            dateTime: g_2? = null,
            streamOffset: Long = -1L,
            castFlag: Boolean = true,
            sessionId: String? = null,
            hasAds: Boolean,
            isLive: Boolean,
            recordingInfo: RecordingInfo,
            isReplay: Boolean = false,
            watchTrackingInfo: WatchTrackingInfo? = null,
            streamToken: String? = null,
            isActive: Boolean
        ): Playable = RecordingStream(
            streamInfo,
            streamType,
            gt12State,
            castStreamType,
            hasAds,
            castFlag,
            startTime,
            isNewSession,
            trackingObject,
            dateTime,
            streamOffset,
            sessionId,
            isLive,
            recordingInfo,
            isReplay,
            watchTrackingInfo,
            isActive,
            streamToken = streamToken
        )
    }
}
