package com.lanvonex.core.service.retrofit

import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.Playable
import io.reactivex.subjects.BehaviorSubject
import optional.Optional2
import xl.o_2
import xl.w_2

/**
 * Keeps the playable that is being watched now and tells observers when it changes.
 */
class WatchManager {
    private val playable = BehaviorSubject.createDefault(Optional2.empty<Playable>())

    var currentPlayable: Playable?
        get() = playable.value?.get()
        set(value) = playable.onNext(Optional2.of(value))

    fun observePlayable(): o_2<Optional2<Playable>> = o_2(playable)

    /** Runs the watch intent; the playable it gives becomes the current one. */
    fun createPlayable(watchIntent: WatchIntent): w_2<Playable> =
        watchIntent.execute().m { currentPlayable = it }
}
