package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.PauseAd
import org.joda.time.g_2
import xl.w_2

/**
 * A channel's live stream, as the watch/live endpoint gave it: the URL the player opens, the
 * channel, whether the running programme may be restarted, and the ad shown on pause.
 */
class LivePlayable(
    val channel: Channel,
    val watchUrl: WatchUrl,
    streamInfo: StreamInfo,
    streamType: StreamType,
    castStreamType: StreamType,
    castFlag: Boolean,
    isNewSession: Boolean,
    trackingObject: Tracking.TrackingObject?,
    dateTime: g_2?,
    sessionId: String?,
    hasAds: Boolean,
    watchTrackingInfo: WatchTrackingInfo?,
    override val streamToken: String?,
    private val restartable: Boolean,
    private val adsDisabled: Boolean,
    private val pauseAd: PauseAd?
) : Playable(
    streamInfo,
    streamType,
    castStreamType,
    castFlag,
    null,
    isNewSession,
    trackingObject,
    dateTime,
    -1L,
    sessionId,
    hasAds,
    true,
    false,
    watchTrackingInfo
) {

    override val typeLabel: String = "LIVE"
    override val channelId: String = channel.cid

    /** Live is always running; pausing is held in isPaused. */
    override val isPlaying: Boolean = true

    /** The running programme may be watched again from its start (the channel records it). */
    fun isRestartable(): Boolean = restartable

    fun isAdsDisabled(): Boolean = adsDisabled

    fun getPauseAd(): PauseAd? = pauseAd

    /** Live has no position of its own: the copy only takes the new session and cast flags. */
    override fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable = LivePlayable(
        channel, watchUrl, streamInfo, streamType, castStreamType, castFlag, isNewSession, Tracking.Screen.PLAYER,
        zappingTrackingInfo, sessionId, adsPresent, watchTrackingInfo, streamToken, restartable, adsDisabled, pauseAd
    )

    /** Watching live again asks for the channel; the offset doesn't apply. */
    override fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams =
        LiveWatchIntentParams(channel.cid, trackingObject)

    /**
     * The programme that runs on the channel at timeMillis; live asks with no time of its own (0,
     * as the controls' presenter does), which is the programme on now: from the backend where the
     * stored guide has none.
     */
    override fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo> =
        if (timeMillis > 0) w_2(epgRepository.getShowAtTime(channel.cid, timeMillis).map<ProgramBaseInfo> { it })
        else epgRepository.getNowProgram(channel.cid, true).w { it as ProgramBaseInfo }

    override fun onCastToken(token: String) {
        // Not needed for this stream type
    }

    /** Its one watch URL, whatever the bitrate. */
    override fun getWatchUrl(bitrate: com.lanvonex.core.model.Bitrate): WatchUrl? = watchUrl

    /** The watch intent factory graph's factory of live playables (LiveWatchIntent makes them itself); no built code asks it for one yet. */
    class LivePlayableFactory
}
