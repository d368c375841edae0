/*
 * Plays a VOD trailer whose details are held in a single VodTrailerInfo. That object serves both
 * as the program info and as the content of the watch intent, so the EPG repository is never used.
 * No status is reported and no channel id is ever set. The nested factory needs no dependencies
 * and only forwards its arguments to the constructor.
 */
package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import org.joda.time.g_2
import xl.w_2

class VodTrailerStream(
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    keepPosition: Boolean,
    offset: Long?,
    muted: Boolean,
    trackingObject: Tracking.TrackingObject?,
    dateTime: g_2?,
    duration: Long,
    name: String?,
    isAd: Boolean,
    isLoop: Boolean,
    watchTrackingInfo: WatchTrackingInfo?,
    private val trailerInfo: VodTrailerInfo,
    override val sessionId: String?
) : Playable(
    streamInfo, streamType, castStreamType, keepPosition, offset, muted, trackingObject, dateTime,
    duration, name, isAd, isLoop, watchTrackingInfo = watchTrackingInfo
) {
    /**
     * Fixed flags: a trailer is on demand and not a channel stream. Nothing in this class
     * reassigns them.
     */
    private var onDemand: Boolean = true
    override fun isOnDemand(): Boolean = onDemand
    private var channelStream: Boolean = false
    override fun isChannelStream(): Boolean = channelStream
    private val trackingType: String = "VOD_TRAILER"
    /**
     * Never assigned in this class, so channelId() returns null for every trailer.
     */
    private var sourceId: String? = null

    /**
     * Ignores the value, so trailers report no watch status.
     */
    override fun updateStatus(s: String?) {

    }

    /**
     * The copy shares the trailer info and session id, takes the new flags and sets tracking to
     * the player screen.
     */
    override fun recreate(muted: Boolean, keepPosition: Boolean, position: Long): Playable {
        return VodTrailerStream(
            streamInfo(), streamType(), castStreamType(), keepPosition, offset(), muted, Tracking.Screen.PLAYER,
            dateTime(), position, name(), isAd(), isLoop(),
            watchTrackingInfo(), trailerInfo, sessionId()
        )
    }

    /**
     * Uses currentPosition() when no position is passed. The trailer info goes into the intent
     * unchanged.
     */
    override fun createWatchIntentParams(streamInfoPosition: Long?): WatchIntentParams {
        return VodTrailerWatchIntentParams(
            trailerInfo,
            activeStreamType(),
            streamInfoPosition ?: currentPosition()
        )
    }

    override fun channelId(): String? {
        return sourceId
    }

    override fun trackingType(): String {
        return trackingType
    }

    override fun sessionId(): String? {
        return sessionId
    }

    /**
     * Ignores both arguments and returns the same trailerInfo object on every call, wrapped with
     * w_2.v.
     */
    override fun loadProgramInfo(epgRepository: EpgRepository, durationSeconds: Long): w_2<ProgramBaseInfo> {
        return w_2.v(trailerInfo)
    }

    /**
     * Has no state of its own. Each call builds a new stream from the arguments alone.
     */
    class VodTrailerStreamFactory {
        fun create(
            streamInfo: StreamInfo,
            streamType: StreamType,
            castStreamType: StreamType,
            offset: Long?,
            tracksSelected: Boolean,
            trackingObject: Tracking.TrackingObject?,
            dateTime: g_2?,
            duration: Long,
            locked: Boolean,
            title: String?,
            isPreview: Boolean,
            keepPosition: Boolean,
            watchTrackingInfo: WatchTrackingInfo?,
            trailerInfo: VodTrailerInfo,
            sessionId: String?
        ): Playable {
            return VodTrailerStream(
                streamInfo, streamType, castStreamType, locked, offset,
                tracksSelected, trackingObject, dateTime, duration, title, isPreview,
                keepPosition, watchTrackingInfo, trailerInfo, sessionId
            )
        }
    }
}
