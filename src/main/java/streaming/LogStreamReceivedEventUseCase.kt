package streaming

import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking.TrackingScreens
import io.reactivex.Completable
import tracking2.TrackingDispatcher

/**
 * Reports that the player received a stream: an event on the player screen naming the playable's
 * type and its channel.
 */
class LogStreamReceivedEventUseCase(private val trackingDispatcher: TrackingDispatcher) {
    fun log(playable: Playable): Completable = Completable.fromAction {
        trackingDispatcher.trackEvent(TrackingScreens.PLAYER, "stream_received", playable.trackingObject, null, "${playable.typeLabel}:${playable.channelId}")
    }
}
