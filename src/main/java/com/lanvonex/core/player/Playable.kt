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
    val sessionId: String?,
    val adsPresent: Boolean,
    val isLive: Boolean,
    val isReplay: Boolean,
    val watchTrackingInfo: WatchTrackingInfo? = null,
    val isActive: Boolean = true
) {
    abstract val typeLabel: String
    abstract val channelId: String

    /** The id the player host is told of when this playable is chosen: the channel it plays on. */
    open val id: String
        get() = channelId
    abstract val streamToken: String?
    open var isPaused: Boolean = false
    abstract val isPlaying: Boolean

    /** The channel's cid, under the name the player presenter reads it by. */
    val cid: String
        get() = channelId

    /** The watch intent that starts this playable again from its start. */
    val watchIntentParams: WatchIntentParams
        get() = toWatchIntentParams(null)

    /** Whether this playable was made for a cast device. */
    fun isCastPlayable(): Boolean = castFlag

    abstract fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable

    abstract fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams

    abstract fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo>

    abstract fun onCastToken(token: String)
}
