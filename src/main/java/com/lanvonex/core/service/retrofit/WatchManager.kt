package com.lanvonex.core.service.retrofit

import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.Playable
import com.lanvonex.core.views.PlayerControlsView
import com.lanvonex.network_util.exceptions.ZapiException
import io.reactivex.exceptions.CompositeException
import io.reactivex.subjects.BehaviorSubject
import optional.Optional2
import xl.o_2
import xl.w_2

/**
 * Keeps the playable that is being watched now and tells observers when it changes.
 */
class WatchManager {
    private val playableSubject = BehaviorSubject.createDefault(Optional2.empty<Playable>())

    var currentPlayable: Playable?
        get() = playableSubject.value?.get()
        set(value) = playableSubject.onNext(Optional2.of(value))

    /** The playable under the name the player controller reads and sets it by. */
    var playable: Playable?
        get() = currentPlayable
        set(value) {
            currentPlayable = value
        }

    /**
     * Runs the watch intent; the playable it gives becomes the current one. A backend error carries
     * the intent as its payload and comes as a CompositeException, the form the player host reads.
     */
    fun createPlayable(watchIntent: WatchIntent): w_2<Playable> =
        watchIntent.execute()
            .y { e: Throwable ->
                if (e is ZapiException) {
                    e.payload = watchIntent
                    w_2.n<Playable>(CompositeException(e))
                } else {
                    w_2.n<Playable>(e)
                }
            }
            .m { currentPlayable = it }

    /** The player stopped: nothing is being watched until the next playable is set. */
    fun onPlaybackStopped(playerView: PlayerControlsView?) {
        currentPlayable = null
    }

    fun observePlayable(): o_2<Optional2<Playable>> = o_2(playableSubject)
}
