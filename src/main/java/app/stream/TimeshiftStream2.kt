/*
 * Plays a channel from a timeshift start point and answers the player's questions about it. The
 * constructor passes the shared playback values to Playable and keeps the channel, the replaceable
 * TimeshiftSettings and a fixed start time. timeshiftData, timeshiftInfo and loadProgramInfo read
 * the settings when they are called, so a replaced settings object affects them at once. Program
 * lookups turn a relative value into an absolute time in milliseconds and ask the EpgRepository
 * for the show on this channel at that moment. recreate returns a new instance rather than
 * changing this one.
 */
package app.stream

import channel.ChannelState
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import org.joda.time.g_2
import playables.TimeshiftPlayable
import timeshift.TimeshiftInfo
import timeshift.TimeshiftSettings
import xl.w_2

/**
 * Timeshift playback of one channel. Program lookups use whatever TimeshiftSettings are current,
 * so replacing them through timeshiftSettings changes later loadProgramInfo results.
 */
class TimeshiftStream2(
        streamInfo: StreamInfo,
        streamType: StreamType,
        castStreamType: StreamType,
        keepPosition: Boolean = true,
        offset: Long? = null,
        muted: Boolean = false,
        trackingObject: Tracking.TrackingObject? = null,
        dateTime: g_2? = null,
        name: String? = null,
        isAd: Boolean,
        isLoop: Boolean,
        duration: Long = -1,
        channel: Channel,
        timeshiftSettings: TimeshiftSettings = TimeshiftSettings(),
        isPreview: Boolean,
        watchTrackingInfo: WatchTrackingInfo? = null,
        private val startTime: Long,
        override val sessionId: String?
) : Playable(
        streamInfo,
        streamType,
        castStreamType,
        keepPosition,
        offset,
        muted,
        trackingObject,
        dateTime,
        duration,
        name,
        isAd,
        isLoop,
        isPreview,
        watchTrackingInfo
),ChannelState, TimeshiftPlayable {

    // Timeshift start (seconds) converted to millis, plus the position bounded below.
    private fun absoluteTimeMillis(relativeMillis: Long): Long =
            (timeshiftSettings.startTimeSeconds() * 1000L) + relativeMillis.coerceAtLeast(minimumPosition)

    /**
     * Fixed flags: timeshift counts as a channel stream and not as on demand. Nothing in this
     * class reassigns onDemand.
     */
    private val channelStream: Boolean = true
    private val trackingType: String = "TIMESHIFT"
    private var onDemand: Boolean = false
    /**
     * Read from channel.cid once, at construction. channelId() returns this same value.
     */
    override val channelId: String = channel.cid

    override fun isOnDemand(): Boolean = onDemand
    override fun isChannelStream(): Boolean = channelStream
    override val channel: Channel = channel
    /**
     * The timeshift settings (ChannelState's replaceable part), not the StreamInfo passed to Playable.
     */
    override var timeshiftSettings: TimeshiftSettings = timeshiftSettings

    /**
     * Returns the same object as timeshiftSettings, so replacing the settings shows up here
     * immediately.
     */
    override val timeshiftData: TimeshiftSettings
        get() = timeshiftSettings

    /**
     * Built anew on every read from the current settings and the stream's forward-seek permission.
     * A TimeshiftInfo kept from an earlier read does not pick up later changes.
     */
    override val timeshiftInfo: TimeshiftInfo
        get() = TimeshiftInfo(timeshiftSettings, streamInfo.isForwardSeekingAllowed)

    /**
     * Reports the startTime given at construction, not the live playback position. It stays the
     * same for the life of the instance.
     */
    override val position: Long get() = startTime



    /**
     * The copy keeps the channel, settings and session id, takes the new mute and keep-position
     * flags and sets tracking to the player screen. It also gets startTime 0, so its position
     * reads 0, and isPreview false.
     */
    override fun recreate(muted: Boolean, keepPosition: Boolean, position: Long): Playable {
        return TimeshiftStream2(
                streamInfo(), streamType(), castStreamType(), keepPosition, offset(), muted, Tracking.Screen.PLAYER, dateTime(),
                name(), isAd(), isLoop(),
                position, channel, timeshiftSettings, false,
                watchTrackingInfo(), 0, sessionId())
    }

    /**
     * Uses currentPosition() when no position is passed. The start position comes from
     * playbackStartPosition().
     */
    override fun createWatchIntentParams(streamInfoPosition: Long?):WatchIntentParams
    = TimeshiftWatchIntentParams(channel.cid, activeStreamType(),
            streamInfoPosition ?: currentPosition(), -1, playbackStartPosition())

    override fun channelId(): String {
        return channelId
    }

    override fun trackingType(): String {
        return trackingType
    }

    override fun sessionId(): String? {
        return sessionId
    }

    /**
     * Ignores the value, so no status is sent for timeshift playback.
     */
    override fun updateStatus(value: String?) {

    }

    /**
     * The second argument is raised to at least minimumPosition and then added, unchanged, to the
     * start time in milliseconds. For example, with startTimeSeconds() 1000 and minimumPosition 0,
     * a value of 5000 looks up the show at 1,005,000 ms. The lambda returns each ProgramInfo
     * unchanged and only widens its type to ProgramBaseInfo.
     */
    override fun loadProgramInfo(epgRepository: EpgRepository, durationSeconds: Long): w_2<ProgramBaseInfo>
            = epgRepository.getShowAt(channel.cid,
            absoluteTimeMillis(durationSeconds)).w { programInfo: ProgramInfo ->
        programInfo
    }

    /**
     * Always passes null as the name. isPreview defaults to false, and the settings default to a
     * new TimeshiftSettings().
     */
    class TimeshiftStreamFactory {
        fun create(
                streamInfo: StreamInfo,
                streamType: StreamType,
                castStreamType: StreamType,
                keepPosition: Boolean = true,
                offset: Long? = null,
                muted: Boolean = false,
                trackingObject: Tracking.TrackingObject? = null,
                dateTime: g_2? = null,
                isAd: Boolean,
                isLoop: Boolean,
                duration: Long = -1,
                channel: Channel,
                timeshiftSettings: TimeshiftSettings = TimeshiftSettings(),
                isPreview: Boolean = false,
                watchTrackingInfo: WatchTrackingInfo? = null,
                startTime: Long,
                sessionId: String? = null
        ):Playable
           =TimeshiftStream2(streamInfo, streamType, castStreamType, keepPosition, offset,
                muted, trackingObject,
                dateTime, null, isAd, isLoop, duration,
                channel, timeshiftSettings, isPreview, watchTrackingInfo,
                startTime,
                sessionId
           )
    }
}
