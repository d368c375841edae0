package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodEpisodeInfo
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.model.watchintent.AvodWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import java.util.concurrent.TimeUnit
import xl.w_2

/**
 * An ad-financed video on demand (AVOD), as its watch call gave it: the video and the URL the
 * player opens, from streamOffset (-1: the start).
 */
class AvodPlayable(
    val avodVideo: AvodVideo,
    val watchUrl: WatchUrl,
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    castFlag: Boolean,
    isNewSession: Boolean,
    trackingObject: Tracking.TrackingObject?,
    streamOffset: Long,
    sessionId: String?,
    hasAds: Boolean,
    override val streamToken: String?
) : Playable(
    streamInfo,
    streamType,
    castStreamType,
    castFlag,
    null,
    isNewSession,
    trackingObject,
    null,
    streamOffset,
    sessionId,
    hasAds,
    false,
    false
) {

    override val typeLabel: String = "AVOD"

    /** A video on demand belongs to no channel. */
    override val channelId: String = ""

    override fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable = AvodPlayable(
        avodVideo, watchUrl, streamInfo, streamType, castStreamType, castFlag, isNewSession, Tracking.Screen.PLAYER,
        offset, sessionId, adsPresent, streamToken
    )

    /** A null offset falls back to streamOffset; the video plays when ready. */
    override fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams =
        AvodWatchIntentParams(avodVideo, trackingObject, offsetMillis ?: streamOffset, true)

    /** The video itself at every position: its title, subtitle, image and length. */
    override fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo> = w_2.v(
        VodEpisodeInfo(avodVideo.title, avodVideo.subtitle, avodVideo.imageToken, TimeUnit.SECONDS.toMillis(avodVideo.durationInSec))
    )

    override fun onCastToken(token: String) {
        // Not needed for this stream type
    }

    /** Its one watch URL, whatever the bitrate. */
    override fun getWatchUrl(bitrate: com.lanvonex.core.model.Bitrate): WatchUrl? = watchUrl

    /** Makes the playable of an AVOD watch answer. */
    class AvodPlayableFactory {
        fun create(
            avodVideo: AvodVideo,
            watchUrl: WatchUrl,
            streamInfo: StreamInfo,
            streamType: StreamType,
            castStreamType: StreamType,
            castFlag: Boolean,
            isNewSession: Boolean,
            trackingObject: Tracking.TrackingObject?,
            streamOffset: Long,
            sessionId: String?,
            hasAds: Boolean,
            streamToken: String?
        ): Playable = AvodPlayable(
            avodVideo, watchUrl, streamInfo, streamType, castStreamType, castFlag, isNewSession, trackingObject,
            streamOffset, sessionId, hasAds, streamToken
        )
    }
}
