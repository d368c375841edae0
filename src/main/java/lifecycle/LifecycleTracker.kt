package lifecycle

import logging.Logger

/** Logs the lifecycle steps that presenters go through, under the presenter's class name. */
object LifecycleTracker {

    fun trackStart(owner: Any) = track(owner, "start")

    fun trackStop(owner: Any) = track(owner, "stop")

    fun trackPause(owner: Any) = track(owner, "pause")

    fun trackResume(owner: Any) = track(owner, "resume")

    private fun track(owner: Any, step: String) {
        Logger.d("Lifecycle", "${owner.javaClass.simpleName}: $step")
    }
}
