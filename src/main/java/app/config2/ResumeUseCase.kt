package app.config2

import com.lanvonex.core.service.retrofit.WatchManager
import io.reactivex.Observable
import resume.ResumeBehaviorNone
import resume.ResumeBehaviorShow

/**
 * Decides what the player resumes, from the playable that WatchManager holds: with a start time it
 * asks for that playable's stream again from there; a casting playable plays on as it is; a local
 * one that was left is offered to the user. With nothing watched there is nothing to resume. A new
 * decision follows each change of the watched playable.
 */
class ResumeUseCase(private val watchManager: WatchManager) {

    /** [seek]: start at [startTime] (milliseconds into the stream). */
    class Parameters(val seek: Boolean, val startTime: Long)

    fun resume(parameters: Parameters?): Observable<ResumeBehavior> =
        watchManager.observePlayable().map { current ->
            val playable = current.get()
            when {
                playable == null -> ResumeBehaviorNone
                parameters?.seek == true -> ResumeBehaviorWatch(playable.toWatchIntentParams(parameters.startTime))
                playable.castFlag -> ResumeBehaviorPlay(playable)
                else -> ResumeBehaviorShow
            }
        }
}
