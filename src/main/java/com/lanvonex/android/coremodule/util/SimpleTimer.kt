/*
 * Runs at most one delayed task on the main looper: each schedule cancels the pending task first.
 * A generation count ends repeating runs once cancel is called.
 */
package com.lanvonex.android.coremodule.util

import android.os.Handler
import android.os.Looper

/**
 * A one-task timer on the main thread: each schedule or start replaces the pending task.
 */
class SimpleTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null
    /**
     * Goes up on each cancel, including the cancel that schedule makes.
     */
    private var generation = 0

    fun schedule(delayMs: Long, action: () -> Unit) {
        cancel()
        val task = Runnable {
            // Cleared before the action runs, so that a later cancel doesn't remove a task that
            // has already run.
            pending = null
            action()
        }
        pending = task
        handler.postDelayed(task, delayMs)
    }

    fun postDelayed(delayMs: Long, action: () -> Unit) = schedule(delayMs, action)

    fun start(timeoutMs: Long, callback: TimeoutCallback) = schedule(timeoutMs) { callback.onTimeout() }

    fun start(timeout: org.joda.time.Duration, callback: TimeoutCallback) = start(timeout.millis, callback)

    /**
     * Runs at initialDelayMs, then every periodMs, timed from the end of each action: (1000, 500)
     * runs at about 1 s, then 0.5 s after each action ends.
     */
    fun start(initialDelayMs: Long, periodMs: Long, action: () -> Unit) {
        schedule(initialDelayMs) {
            val gen = generation
            action()
            // Stops repeating if the action cancelled or rescheduled the timer.
            if (gen == generation) start(periodMs, periodMs, action)
        }
    }

    fun stop() = cancel()

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
        generation++
    }

    interface TimeoutCallback {
        fun onTimeout()
    }
}
