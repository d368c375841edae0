/*
 * Plays one VOD episode described by VodEpisodePlayableData and reports watch status for it.
 * Status strings go to VodStatusRepository in a chain keyed by the episode id that no caller waits
 * on. The VodStatus given at construction is never changed and is passed on to watch intents and
 * copies. Program info is built from the playable data alone, so the EPG repository is never used.
 * The nested factory holds the repository, so callers pass only per-stream values.
 */
package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodEpisodeInfo
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodStatusUpdateData
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import app.injection.subscribeAndForget
import app.injection2.VodStatusRepository
import app.scheduler.SchedulerProvider
import org.joda.time.g_2
import xl.w_2

class VodEpisodeStream(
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
    private val playableData: VodEpisodePlayableData,
    private val status: VodStatus?,
    private val vodStatusRepository: VodStatusRepository,
    override val sessionId: String?
) : Playable(
    streamInfo, streamType, castStreamType, keepPosition, offset, muted, trackingObject, dateTime,
    duration, name, isAd, isLoop, watchTrackingInfo = watchTrackingInfo
) {
    /**
     * Fixed flags: an episode is on demand and not a channel stream. Nothing in this class
     * reassigns them.
     */
    private var onDemand: Boolean = true
    override fun isOnDemand(): Boolean = onDemand
    private var channelStream: Boolean = false
    override fun isChannelStream(): Boolean = channelStream
    private val trackingType: String = "VOD_EPISODE"
    /**
     * Never assigned in this class, so channelId() returns null for every episode.
     */
    private var sourceId: String? = null

    /**
     * Sends the VOD_EPISODE type, playableData.id and the given string, which may be null, to the
     * repository. The chain is set up with the trampoline-or-IO and trampoline-or-computation
     * schedulers and then subscribed with subscribeAndForget. The method returns nothing to the
     * caller.
     */
    override fun updateStatus(s: String?) {
        vodStatusRepository.updateVodStatus(
            VodStatusUpdateData(
                TeasableType.VOD_EPISODE,
                playableData.id,
                s
            )
        ).q(SchedulerProvider.trampolineOrIoScheduler())
            .m(SchedulerProvider.trampolineOrComputationScheduler())
            .subscribeAndForget()
    }

    fun getPlayableData(): VodEpisodePlayableData = playableData
    /**
     * Returns the status captured at construction. updateStatus does not change it.
     */
    fun getStatus(): VodStatus? = status

    /**
     * The copy shares the episode data, status, repository and session id, takes the new flags and
     * sets tracking to the player screen.
     */
    override fun recreate(muted: Boolean, keepPosition: Boolean, position: Long): Playable {
        return VodEpisodeStream(
            streamInfo(), streamType(), castStreamType(), keepPosition, offset(), muted, Tracking.Screen.PLAYER,
            dateTime(), position, name(), isAd(), isLoop(), watchTrackingInfo(), playableData,
            status, vodStatusRepository, sessionId()
        )
    }

    /**
     * Uses currentPosition() when no position is passed. The stored status goes into the intent as
     * it was at construction.
     */
    override fun createWatchIntentParams(streamInfoPosition: Long?): WatchIntentParams {
        return VodEpisodeWatchIntentParams(
            playableData,
            status,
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
     * Ignores both arguments. Each call builds a new VodEpisodeInfo from the title, subtitle,
     * image token and duration in milliseconds, then wraps it with w_2.v.
     */
    override fun loadProgramInfo(epgRepository: EpgRepository, durationSeconds: Long): w_2<ProgramBaseInfo> {
        val programInfo = VodEpisodeInfo(
            playableData.title,
            playableData.subtitle,
            playableData.imageToken,
            playableData.durationInMillis
        )
        return w_2.v(programInfo)
    }

    /**
     * Holds the repository that every stream it creates uses for status updates.
     */
    class VodEpisodeStreamFactory(private val vodStatusRepository: VodStatusRepository){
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
            episodePlayableData: VodEpisodePlayableData,
            vodStatus: VodStatus?,
            sessionId: String?
        ): Playable {
            return VodEpisodeStream(
                streamInfo, streamType, castStreamType, locked, offset, tracksSelected,
                trackingObject, dateTime, duration, title, isPreview,
                keepPosition, watchTrackingInfo, episodePlayableData, vodStatus, vodStatusRepository,
                sessionId
            )
        }
    }

}
