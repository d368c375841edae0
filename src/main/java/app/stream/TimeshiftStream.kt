/*
 * Builds the playable for a timeshift session on a live channel and also serves as its
 * ChannelState and TimeshiftPlayable. It holds the channel, replaceable timeshift settings, a
 * start time exposed as position, and a DRM licence that the factory loads from
 * LpvrTimeshiftDrmLicenceIdCache on each create. Timeshift data and info are derived from the
 * current settings at each read. Program lookup turns a player time into an EPG time by adding the
 * start of the timeshift window. Copies reset the start time to 0 and keep the licence.
 */
package app.stream

import channel.ChannelState
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import drm.LpvrTimeshiftDrmLicenceIdCache
import kotlin.math.max
import org.joda.time.g_2
import playables.TimeshiftPlayable
import timeshift.TimeshiftInfo
import timeshift.TimeshiftSettings
import timeshift.MediaBottomSheetContract
import xl.w_2

/**
 * An LPVR-specific Playable.
 */
class TimeshiftStream(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    castFlag: Boolean = true,
    startTime: Long? = null,
    isNewSession: Boolean = false,
    trackingObject: Tracking.TrackingObject? = null,
    dateTime: g_2? = null,
    sessionId: String? = null,
    hasAds: Boolean,
    isLive: Boolean,
    streamOffset: Long = -1L,
    override val channel: Channel,
    timeshiftSettings: MediaBottomSheetContract = MediaBottomSheetContract(),
    isReplay: Boolean,
    startTimeMillis: Long,
    override val streamToken: String?,
    val drmLicence: ByteArray? = null
) : Playable(
    streamInfo, streamType, castStreamType, castFlag, startTime, isNewSession, trackingObject, dateTime, streamOffset,
    sessionId, hasAds, isLive, isReplay
), ChannelState, TimeshiftPlayable {

    override val typeLabel: String = "TIMESHIFT"
    /**
     * Taken from the channel's cid, so both the watch intent and the EPG lookup use it.
     */
    override val channelId: String = channel.cid
    /**
     * Mutable; timeshiftData, timeshiftInfo and getProgramAt read it on each access, so assigning
     * new settings changes all three.
     */
    override var timeshiftSettings: MediaBottomSheetContract = timeshiftSettings

    override val timeshiftData: TimeshiftSettings
        get() = timeshiftSettings

    /**
     * A new TimeshiftInfo on every get, pairing the current settings with the stream's
     * forward-seeking permission.
     */
    override val timeshiftInfo: TimeshiftInfo
        get() = TimeshiftInfo(timeshiftSettings, streamInfo.isForwardSeekingAllowed)

    private val startTimeMillis: Long = startTimeMillis
    /**
     * Returns the fixed start time given at construction; it does not advance during playback.
     */
    override val position: Long
        get() = startTimeMillis

    override var isPaused: Boolean = false

    /**
     * Constant true, independent of isPaused.
     */
    override val isPlaying: Boolean = true

    /**
     * Keeps channel, settings, token and the same drmLicence array, takes the new session flag,
     * cast flag and offset, and passes 0L as startTimeMillis, so the copy's position is 0;
     * isReplay is false and tracking is Tracking.Screen.PLAYER.
     */
    override fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable = TimeshiftStream(
        streamInfo,
        streamType,
        castStreamType,
        castFlag,
        streamTime,
        isNewSession,
        Tracking.Screen.PLAYER,
        zappingTrackingInfo,
        sessionId,
        adsPresent,
        isLive,
        offset,
        channel,
        timeshiftSettings,
        false,
        0L,
        streamToken,
        drmLicence
    )

    /**
     * Offset falls back to streamOffset when null; the last argument is streamTime, or -1000L when
     * streamTime is null.
     */
    override fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams = LpvrTimeshiftWatchIntentParam(
        channel.cid,
        streamInfo,
        trackingObject,
        offsetMillis ?: streamOffset,
        -1,
        streamTime ?: -1000L,
    )

    /**
     * Looks up the channel's show at the converted time and maps the result to ProgramBaseInfo.
     * With start 600 and timeMillis 5000 (not below PROGRAM_TIME_OFFSET), the lookup time is 600 *
     * 1000 + 5000 = 605000; a smaller timeMillis is raised to PROGRAM_TIME_OFFSET.
     */
    override fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo> =
        epgRepository.getShowAt(channel.cid, toProgramTime(timeMillis)).w { programInfo -> programInfo }

    // Start of the timeshift window in milliseconds plus the requested time, but at least the minimum offset
    private fun toProgramTime(timeMillis: Long) =
        timeshiftSettings.start * 1000L + max(timeMillis, PROGRAM_TIME_OFFSET)

    /**
     * Cast tokens are ignored; streamToken keeps its constructor value.
     */
    override fun onCastToken(token: String) {
        // Not needed for this stream type
    }

    /**
     * Holds the licence cache so each create can attach the current licence.
     */
    class TimeshiftStreamFactory(
        private val lpvrTimeshiftDrmLicenceIdCache: LpvrTimeshiftDrmLicenceIdCache
    ) {
        fun create(
            streamInfo: StreamInfo,
            streamType: StreamType,
            castStreamType: StreamType,
            castFlag: Boolean = true,
            startTime: Long? = null,
            isNewSession: Boolean = false,
            trackingObject: Tracking.TrackingObject? = null,
            dateTime: g_2? = null,
            hasAds: Boolean,
            isLive: Boolean,
            streamOffset: Long = -1L,
            channel: Channel,
            timeshiftSettings: MediaBottomSheetContract = MediaBottomSheetContract(),
            isReplay: Boolean = false,
            startTimeMillis: Long,
            streamToken: String? = null
        ): Playable {
            // Read on every create before construction; a null result leaves drmLicence null.
            val drmLicence = lpvrTimeshiftDrmLicenceIdCache.loadLicence()

            // sessionId is not passed, so it takes its default null; dateTime and the leading
            // flags go by position and must keep the constructor's order.
            return TimeshiftStream(
                streamInfo,
                streamType,
                castStreamType,
                castFlag,
                startTime,
                isNewSession,
                trackingObject,
                dateTime,
                hasAds = hasAds,
                isLive = isLive,
                streamOffset = streamOffset,
                channel = channel,
                timeshiftSettings = timeshiftSettings,
                isReplay = isReplay,
                streamToken = streamToken,
                startTimeMillis = startTimeMillis,
                drmLicence = drmLicence
            )
        }
    }
}
