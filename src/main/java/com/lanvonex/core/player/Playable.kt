package com.lanvonex.core.player

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import org.joda.time.g_2
import xl.w_2

/**
 * A stream the player can play, with the state it was started with.
 */
abstract class Playable(
    val streamInfo: StreamInfo,
    val streamType: StreamType,
    val castStreamType: StreamType,
    val castFlag: Boolean,
    val streamTime: Long?,
    val isNewSession: Boolean,
    val trackingObject: Tracking.TrackingObject?,
    val zappingTrackingInfo: g_2?,
    val streamOffset: Long,
    sessionId: String?,
    val adsPresent: Boolean,
    val isLive: Boolean,
    val isReplay: Boolean = false,
    val watchTrackingInfo: WatchTrackingInfo? = null,
    val isActive: Boolean = true
) {
    /** The session id; the VOD and timeshift streams keep their own (see [sessionId()]). */
    open val sessionId: String? = sessionId

    /** The name the streams give in the session slot of the constructor. */
    private val name: String? = sessionId

    /** The type reported in tracking: the property and [trackingType] give the same value. */
    open val typeLabel: String get() = trackingType()
    open fun trackingType(): String = typeLabel

    /** The channel of the stream ("" for none); [channelId] gives it as the streams declare it. */
    open val channelId: String get() = channelId().orEmpty()
    open fun channelId(): String? = channelId

    /** The id the player host is told of when this playable is chosen: the channel it plays on. */
    open val id: String
        get() = channelId

    open val streamToken: String? = null

    // What the cast receiver is told of the stream: its content id (the stream's token from the
    // backend, else its id) and its length in milliseconds (0: not known, as for a live stream).
    open val contentId: String? get() = streamToken ?: id
    open val durationMillis: Long get() = 0L
    open var isPaused: Boolean = false
    open val isPlaying: Boolean = false

    /** The channel's cid, under the name the player presenter reads it by. */
    val cid: String
        get() = channelId

    /** The watch intent that starts this playable again from its start. */
    val watchIntentParams: WatchIntentParams
        get() = toWatchIntentParams(null)

    /** Whether this playable was made for a cast device. */
    fun isCastPlayable(): Boolean = castFlag

    /** A copy that starts again at offset; [recreate] is the same call under the streams' name. */
    open fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable =
        recreate(isNewSession, castFlag, offset)

    open fun recreate(muted: Boolean, keepPosition: Boolean, position: Long): Playable =
        copyWithStart(muted, keepPosition, position)

    /** The params that watch this stream again; [createWatchIntentParams] under the streams' name. */
    open fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams = createWatchIntentParams(offsetMillis)

    open fun createWatchIntentParams(streamInfoPosition: Long?): WatchIntentParams = toWatchIntentParams(streamInfoPosition)

    /** The programme at timeMillis; [loadProgramInfo] under the streams' name. */
    open fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo> =
        loadProgramInfo(epgRepository, timeMillis)

    /** The programme that the stream shows now, looked up in [repository]. */
    fun getProgramInfo(repository: com.lanvonex.core.views.ProgramInfoRepository): w_2<ProgramBaseInfo> =
        repository.getProgramInfo(this)

    open fun loadProgramInfo(epgRepository: EpgRepository, durationSeconds: Long): w_2<ProgramBaseInfo> =
        getProgramAt(epgRepository, durationSeconds)

    open fun onCastToken(token: String) {
        // Not needed for most stream types
    }

    /** Hands the watched status on to the backend; streams without a status keep this empty body. */
    open fun updateStatus(status: String?) {
    }

    open fun isOnDemand(): Boolean = !isLive && channelId().isNullOrEmpty()
    open fun isChannelStream(): Boolean = !channelId().isNullOrEmpty()

    /** The player presenter's name for [isOnDemand]. */
    fun isVod(): Boolean = isOnDemand()

    /** Whether one of the stream's ad breaks is playing now; the streams that keep ad state say. */
    open fun isAdPlaying(): Boolean = false

    /** Whether the stream carries ad breaks. */
    fun hasAdBreaks(): Boolean = adsPresent

    /** The tracking type, under the name the cast tracking label reads it by. */
    fun getTypeName(): String = typeLabel

    /** The audio language chosen for this playable (null: the stream's default). */
    var audioLanguage: String? = null

    // The constructor's state under the names the VOD and timeshift streams read.
    fun streamInfo(): StreamInfo = streamInfo
    fun streamType(): StreamType = streamType
    fun castStreamType(): StreamType = castStreamType
    fun offset(): Long? = streamTime
    fun dateTime(): g_2? = zappingTrackingInfo
    fun name(): String? = name
    fun isAd(): Boolean = adsPresent
    fun isLoop(): Boolean = isLive
    fun watchTrackingInfo(): WatchTrackingInfo? = watchTrackingInfo
    open fun sessionId(): String? = sessionId
    fun activeStreamType(): Tracking.TrackingObject? = trackingObject
    fun currentPosition(): Long = streamOffset
    fun playbackStartPosition(): Boolean = !isPaused

    /** Where playback starts (streamTime; 0 when the stream gives none), as the player reads it. */
    open fun getStartTime(): Long = streamTime ?: 0L

    /** Where playback starts (ms, from the start time), -1 when the stream gives no position. */
    fun getStartPosition(): Long = streamOffset

    /** A paused playable waits for the user; any other starts playing on arrival. */
    fun shouldAutoPlay(): Boolean = !isPaused

    /** The stream's token as the player view reads it; null when the stream has none. */
    fun getStreamingToken(): Long? = streamToken?.toLongOrNull()

    /** The URL to play at the preferred [bitrate]: the stream info's; null for a playable that carries none. */
    open fun getWatchUrl(bitrate: com.lanvonex.core.model.Bitrate): com.lanvonex.core.model.WatchUrl? =
        streamInfo.url?.let { com.lanvonex.core.model.WatchUrl(it, streamInfo.licenseUrl) }

    /** Whether the timeline is fixed (no live window that moves): on-demand streams. */
    open fun hasFixedTimeline(): Boolean = isOnDemand()

    /** Positions below this are read as the start of the stream (-1 is "no position"). */
    protected val minimumPosition: Long get() = PROGRAM_TIME_OFFSET

    companion object {
        const val PROGRAM_TIME_OFFSET = 0L
    }
}
