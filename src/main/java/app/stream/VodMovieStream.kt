/*
 * Plays one VOD movie and reports watch status for it. Status strings go to VodStatusRepository,
 * keyed by the movie id, in a chain that no caller waits on. The movie, its VodStatus and the
 * optional Term are kept as given at construction and are passed on to watch intents and copies.
 * Program info comes from VodMovieInfoFactory instead of the EPG repository. The nested factory
 * holds the repository and the info factory, so callers pass only per-stream values.
 */
package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodStatusUpdateData
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.vod.VodMovieInfoFactory
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import app.injection.subscribeAndForget
import app.injection2.VodStatusRepository
import app.scheduler.SchedulerProvider
import org.joda.time.g_2
import xl.w_2

class VodMovieStream(streamInfo: StreamInfo,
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
                     private val vodMovie: VodMovie,
                     private val status: VodStatus?,
                     private val vodStatusRepository: VodStatusRepository,
                     private val term: Term?,
                     override val sessionId: String?,
                     private val infoFactory: VodMovieInfoFactory
) : Playable(
    streamInfo, streamType, castStreamType, keepPosition, offset, muted, trackingObject,
    dateTime, duration, name, isAd, isLoop, watchTrackingInfo = watchTrackingInfo
) {

    /**
     * Fixed flags: a movie is on demand and not a channel stream. Nothing in this class reassigns
     * them.
     */
    private var onDemand: Boolean = true
    override fun isOnDemand(): Boolean = onDemand
    private var channelStream: Boolean = false
    override fun isChannelStream(): Boolean = channelStream
    private val trackingType: String = "VOD_MOVIE"
    /**
     * Never assigned in this class, so channelId() returns null for every movie.
     */
    private var sourceId: String? = null


    /**
     * Sends the VOD_MOVIE type, vodMovie.id and the given string, which may be null, to the
     * repository. The chain is set up with the trampoline-or-IO and trampoline-or-computation
     * schedulers and subscribed with subscribeAndForget. The method returns nothing to the caller.
     */
    override fun updateStatus(s: String?) {
        vodStatusRepository.updateVodStatus(VodStatusUpdateData(
            TeasableType.VOD_MOVIE,
            vodMovie.id,
            s
        )).q(SchedulerProvider.trampolineOrIoScheduler())
                .m(SchedulerProvider.trampolineOrComputationScheduler())
                .subscribeAndForget()
    }

    /**
     * Returns the term as given at construction, which may be null. The copies and watch intents
     * get the same value.
     */
    fun getTerm(): Term? = term
    fun getVodMovie(): VodMovie = vodMovie
    /**
     * Returns the status captured at construction. updateStatus does not change it.
     */
    fun getStatus(): VodStatus? = status

    /**
     * The copy shares the movie, status, term, repository, info factory and session id, takes the
     * new flags and sets tracking to the player screen.
     */
    override fun recreate(
        muted: Boolean,
        keepPosition: Boolean,
        position: Long
    )
            : Playable = VodMovieStream(streamInfo(), streamType(), castStreamType(), keepPosition, offset(), muted,
        Tracking.Screen.PLAYER,
        dateTime(), position,
        name(), isAd(), isLoop(),
        watchTrackingInfo(), vodMovie, status,
        vodStatusRepository, term, sessionId(), infoFactory)


    /**
     * Uses currentPosition() when no position is passed. The movie, stored status and term go into
     * the intent unchanged.
     */
    override fun createWatchIntentParams(streamInfoPosition: Long?): WatchIntentParams = VodMovieWatchIntentParams(
            vodMovie, status, term,
        activeStreamType(),
            streamInfoPosition ?: currentPosition())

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
     * Ignores both arguments and calls infoFactory.create(vodMovie) on every call. The result is
     * wrapped with w_2.v.
     */
    override fun loadProgramInfo(epgRepository: EpgRepository, streamInfoPosition: Long): w_2<ProgramBaseInfo> {
        return w_2.v(infoFactory.create(vodMovie))
    }

    /**
     * Holds the dependencies that every stream it creates shares: the repository for status
     * updates and the factory for program info.
     */
    class VodMovieStreamFactory(
        private val vodStatusRepository: VodStatusRepository,
        private val infoFactory: VodMovieInfoFactory
    ) {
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
            keepPosition: Boolean, watchTrackingInfo: WatchTrackingInfo?,
            vodMovie: VodMovie,
            vodStatus: VodStatus?,
            term: Term?,
            sessionId: String?
        ): Playable {
            return VodMovieStream(
                streamInfo, streamType, castStreamType,
            locked, offset, tracksSelected,
                trackingObject, dateTime, duration, title, isPreview,
            keepPosition, watchTrackingInfo, vodMovie, vodStatus,
                vodStatusRepository, term, sessionId, infoFactory
            )
        }
    }
}
