package com.lanvonex.core.views.gt12

import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.player.Playable

/** Whether the playable's channel runs the GT12 ad rules (only replays and recordings carry them). */
val Playable.isGt12: Boolean
    get() = when (this) {
        is ReplayStream -> gt12State.state.requiresOverlay
        is RecordingStream -> gt12State.state.requiresOverlay
        else -> false
    }

/** Whether the playable's ad breaks can be played: replays and recordings, whose schedules carry them. */
fun Playable.isPlayable(): Boolean = this is ReplayStream || this is RecordingStream
