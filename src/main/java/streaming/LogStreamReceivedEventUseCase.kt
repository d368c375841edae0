package streaming

import analytics.ZTracker
import analytics.events.StreamReceivedEvent
import analytics.events.StreamRequestEvent
import app.stream.AvodPlayable
import app.stream.LivePlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.VodEpisodeStream
import app.stream.VodMovieStream
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.model.InteractionTrackingData
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Reports a stream to the playback (PA) trackers: its request, with the user's interaction and the
 * teasers that led to it, and its arrival, naming the playable's mode, stream session (csid),
 * channel and programme (for live the programme on now) or, on demand, its video token.
 */
class LogStreamReceivedEventUseCase(private val zTracker: ZTracker, private val epgRepository: EpgRepository) {

    /** A watch asked for: the interaction of its tracking object (the default one without). */
    fun logRequest(params: WatchIntentParams) {
        val data = params.trackingObject?.interactionTrackingData ?: InteractionTrackingData.defaultInteraction
        zTracker.track(
            StreamRequestEvent(
                data.interaction,
                data.collectionId,
                data.teaserRelativeIndex,
                data.teaserCollectionIds.takeIf { it.isNotEmpty() },
                data.teaserCollectionTypes.takeIf { it.isNotEmpty() }
            )
        )
    }

    /** A playable that arrived; a type without a PA mode (timeshift, trailer, local) reports nothing. */
    fun log(playable: Playable): Completable = when (playable) {
        is LivePlayable -> playable.getProgramAt(epgRepository, 0).map<StreamReceivedEvent> {
            StreamReceivedEvent.StreamReceivedLive(playable.sessionId, playable.channelId, it.programId)
        }
        is ReplayStream -> Single.just(
            StreamReceivedEvent.StreamReceivedReplay(playable.sessionId, playable.channelId, playable.programInfo.programId)
        )
        is RecordingStream -> Single.just(
            StreamReceivedEvent.StreamReceivedRecording(playable.sessionId, playable.channelId, playable.recordingInfo.programId)
        )
        is AvodPlayable -> Single.just(StreamReceivedEvent.StreamReceivedAvod(playable.streamToken))
        is VodMovieStream -> Single.just(StreamReceivedEvent.StreamReceivedVodMovie(playable.streamToken))
        is VodEpisodeStream -> Single.just(StreamReceivedEvent.StreamReceivedVodEpisode(playable.streamToken))
        else -> null
    }?.doOnSuccess { zTracker.track(it) }?.ignoreElement() ?: Completable.complete()
}
