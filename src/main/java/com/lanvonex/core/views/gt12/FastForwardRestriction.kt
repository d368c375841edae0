/*
 * Decides whether a fast-forward attempt on a playable must be blocked and, if so, which error
 * message to show. Only non-null gt12 replay or recording streams are checked; every other
 * playable yields NONE.
 */
package com.lanvonex.core.views.gt12

import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.player.Playable
import com.lanvonex.core.views.FastForwardErrorMessage

class FastForwardRestriction {

    class Params(val playable: Playable, val skipAllowed: Boolean, val adPlaying: Boolean)

    sealed class RestrictionResult {
        object NONE : RestrictionResult()
        class ErrorHandled(val errorMessage: FastForwardErrorMessage) : RestrictionResult()
    }

    fun checkRestriction(params: Params): RestrictionResult {
        return if (params.playable.isSupportedPlayback()) {
            when {
                // Per-stream permission, an allowed skip or a playing ad each lift the
                // restriction, and these are tested before the schedule list so they win over both
                // error messages.
                params.playable.isForwardSeekingAllowed() || params.skipAllowed || params.adPlaying -> RestrictionResult.NONE
                // A non-empty schedule list selects the with-markers message; an empty one falls
                // through to the without-markers message.
                params.playable.streamInfo.scheduleList.isNotEmpty() -> RestrictionResult.ErrorHandled(FastForwardErrorMessage.GT12_FASTFORWARD_WITH_MARKERS_NOT_ALLOWED)
                else -> RestrictionResult.ErrorHandled(FastForwardErrorMessage.GT12_FASTFORWARD_WITHOUT_MARKERS_NOT_ALLOWED)
            }
        } else {
            RestrictionResult.NONE
        }
    }

    private fun Playable?.isSupportedPlayback(): Boolean {
        // The nullable receiver lets the null check happen here, and once it passes, smart casting
        // allows reading isGt12 directly.
        return this != null && isGt12 && (this is ReplayStream || this is RecordingStream)
    }

    /**
     * Replay and recording streams read the flag from gt12State; any other playable reads it from
     * streamInfo.
     */
    private fun Playable.isForwardSeekingAllowed(): Boolean {
        return when (this) {
            is ReplayStream -> gt12State.isForwardSeekingAllowed
            is RecordingStream -> gt12State.isForwardSeekingAllowed
            else -> streamInfo.isForwardSeekingAllowed
        }
    }
}
