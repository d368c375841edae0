package com.lanvonex.core.player

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import logging.Logger

/**
 * Measures a live stream's latency: how far the attached player plays behind the live edge, read
 * every [intervalSeconds] (the watch tracking info's latency measurement interval).
 */
class LatencyMeasurer(private val intervalSeconds: Int) {

    private val handler = Handler(Looper.getMainLooper())
    private var player: SimpleExoPlayer? = null

    /** The last measured latency in milliseconds; -1 while unknown. */
    var lastLatencyMs: Long = -1
        private set

    private val measure = object : Runnable {
        override fun run() {
            val current = player ?: return
            if (current.playbackState == Player.STATE_IDLE) {
                player = null
                return
            }
            val offset = current.currentLiveOffset
            lastLatencyMs = if (offset == C.TIME_UNSET) -1 else offset
            Logger.d(TAG, "latency: $lastLatencyMs ms")
            handler.postDelayed(this, intervalSeconds * MILLIS_PER_SECOND)
        }
    }

    fun attach(player: SimpleExoPlayer) {
        handler.removeCallbacks(measure)
        this.player = player
        if (intervalSeconds > 0) {
            handler.postDelayed(measure, intervalSeconds * MILLIS_PER_SECOND)
        }
    }

    companion object {
        private const val TAG = "LatencyMeasurer"
        private const val MILLIS_PER_SECOND = 1000L
    }
}
