package util

import android.os.Handler
import java.util.TimerTask

/**
 * A timer tick that asks [callback] to bring the shown progress up to date, on the thread of
 * [handler] (the UI thread) rather than the timer's.
 */
class ProgressTimerTask(
    private val callback: Callback,
    private val handler: Handler
) : TimerTask() {

    interface Callback {
        fun syncProgress()
    }

    override fun run() {
        handler.post { callback.syncProgress() }
    }
}
