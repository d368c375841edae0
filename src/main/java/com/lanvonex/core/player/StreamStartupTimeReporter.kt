package com.lanvonex.core.player

import android.os.SystemClock
import logging.Logger

/**
 * Measures how long a stream with ads takes to start: from loading its ads to the first ad, and to
 * the content being ready.
 */
open class StreamStartupTimeReporter {

    private var adsLoadingAt: Long = NOT_SET
    private var adStartedAt: Long = NOT_SET
    private var readyAt: Long = NOT_SET

    /** The startup of the last stream with ads in milliseconds; -1 while unknown. */
    var lastStartupTimeMs: Long = NOT_SET
        private set

    fun onAdsLoading() {
        adsLoadingAt = SystemClock.elapsedRealtime()
        adStartedAt = NOT_SET
        readyAt = NOT_SET
    }

    fun onAdStarted() {
        if (adStartedAt == NOT_SET) {
            adStartedAt = SystemClock.elapsedRealtime()
            if (adsLoadingAt != NOT_SET) Logger.d(TAG, "ad startup: ${adStartedAt - adsLoadingAt} ms")
        }
    }

    /** The content is ready, at [bitrate] (-1 when unknown) with [bufferedMs] buffered. */
    fun onPlayerReady(bitrate: Int, bufferedMs: Long) {
        if (readyAt == NOT_SET) {
            readyAt = SystemClock.elapsedRealtime()
            Logger.d(TAG, "player ready, bitrate $bitrate, buffered $bufferedMs ms")
        }
    }

    /** The content is ready: the time since its ads began loading is the startup time (none measured without ads). */
    fun onStreamReady() {
        val ready = if (readyAt != NOT_SET) readyAt else SystemClock.elapsedRealtime()
        if (adsLoadingAt != NOT_SET) {
            lastStartupTimeMs = ready - adsLoadingAt
            Logger.d(TAG, "stream ready after $lastStartupTimeMs ms")
        }
        adsLoadingAt = NOT_SET
        adStartedAt = NOT_SET
        readyAt = NOT_SET
    }

    companion object {
        private const val TAG = "StreamStartupTime"
        private const val NOT_SET = -1L
    }
}
