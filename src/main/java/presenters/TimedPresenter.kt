/*
 * Drives subclasses from a timer. Attaching a view computes the live state from timeRange and the
 * current time, notifies the subclass, then schedules the next check. A change of state calls
 * onLiveStateChanged, while an unchanged in-progress state calls refreshView. Detaching cancels
 * the timer and clears the stored state, so the next attach always reports a change.
 */
package presenters

import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.views.live.LiveState
import mvp.BasePresenter

abstract class TimedPresenter<View : Any?>(private val timer: SimpleTimer) :
    BasePresenter<View?>() {
    var timeRange: LiveProgressValue? = null

    /**
     * Represents the interval at which the progress bar will be refresh. (e.g 60000 for a progress bar executing every minute)
     */
    var progressInterval: Long = -1
    /**
     * Null until the first update after attach, and compared with each new state to detect
     * changes.
     */
    private var liveState: LiveState? = null
    private fun timeUntilStart(currentTime: Long, start: Long?): Long {
        return if (start != null) {
            start - currentTime
        } else -1
    }

    private fun timeUntilEnd(currentTime: Long, duration: Long, end: Long?): Long {
        return if (end != null) {
            // With progressInterval unset at -1, the next check waits for the end. Otherwise it
            // waits the interval or less: with the end 5000 ms away and an interval of 60000, it
            // waits 5000.
            if (duration == -1L) {
                end - currentTime
            } else {
                // If the end time is in less than <duration> ms, wait until the end only
                if (end <= currentTime + duration) end - currentTime else duration
            }
        } else -1
    }

    fun now(): Long {
        return System.currentTimeMillis()
    }

    private fun computeLiveState(currentTime: Long, start: Long?, end: Long?): LiveState {
        return when {
            start != null -> {
                when {
                    end != null -> {
                        when {
                            // End is checked first, so a range whose end is at or before now is
                            // PASSED even if start lies ahead.
                            end <= currentTime -> LiveState.PASSED
                            start <= currentTime -> LiveState.IN_PROGRESS
                            else -> LiveState.FUTURE
                        }
                    }
                    else -> LiveState.UNKNOWN
                }
            }
            else -> LiveState.UNKNOWN
        }
    }

    private fun scheduleNextUpdate(currentTime: Long, state: LiveState) {
        val delay: Long = when (state) {
            LiveState.PASSED -> -1
            LiveState.IN_PROGRESS -> timeUntilEnd(currentTime, progressInterval, timeRange?.end)
            LiveState.FUTURE -> timeUntilStart(currentTime, timeRange?.start)
            LiveState.UNKNOWN -> -1
        }
        // PASSED and UNKNOWN yield -1 and schedule nothing, so updates stop until the next attach.
        if (delay != -1L) {
            timer.schedule(delay) { updateState() }
        }
    }

    private fun updateState() {
        val currentTime = now()
        val newState = computeLiveState(currentTime, timeRange?.start, timeRange?.end)
        val stateChanged = liveState != newState
        if (stateChanged) {
            onLiveStateChanged(newState)
        } else if (liveState == LiveState.IN_PROGRESS) {
            refreshView()
        }
        liveState = newState
        scheduleNextUpdate(now(), newState)
    }

    override fun attachView(view: View?) {
        super.attachView(view)
        updateState()
    }

    override fun detachView() {
        super.detachView()
        timer.cancel()
        liveState = null
    }

    abstract fun onLiveStateChanged(state: LiveState)
    abstract fun refreshView()
}
