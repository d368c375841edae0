package com.lanvonex.core.service.retrofit

import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.Playable
import com.lanvonex.core.views.PlayerControlsView
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import optional.Optional2
import xl.o_2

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

    /** Asks the backend for the intent's stream and gives the playable made of its answer. */
    fun createPlayable(watchIntent: WatchIntent): Single<Playable> = watchIntent.execute()

    /** The player stopped: nothing is being watched until the next playable is set. */
    fun onPlaybackStopped(playerView: PlayerControlsView?) {
        currentPlayable = null
    }

    fun observePlayable(): o_2<Optional2<Playable>> = o_2(playableSubject)
}
