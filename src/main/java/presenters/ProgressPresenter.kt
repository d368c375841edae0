package presenters

import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.views.live.LiveState

class ProgressPresenter(simpleTimer: SimpleTimer) : TimedPresenter<ProgressView?>(simpleTimer) {
    /**
     * Number representing the scale used to compute the progress bar ratio (e.g. 860)
     */
    var progressScale = 0
    private var nonLiveProgress: Float? = null

    /**
     * Method to set the progress is a value instead of the presenter computing it from the time frame range
     *
     * @param progress must be a percentage value between 0 and 1
     */
    fun setNonLiveProgress(progress: Float?) {
        // Null clears the override, and values outside 0..1 are rejected before being stored.
        if (progress != null && (progress < 0 || progress > 1)) {
            throw IllegalStateException("Non live progress must be a value between 0 and 1")
        }
        nonLiveProgress = progress
    }

    private fun computeProgressFromTime(): Int {
        val timeRange: LiveProgressValue? = timeRange
        return if (timeRange != null) {
            // Elapsed share of the range times the scale: start 0, end 1000, now 250, scale 860
            // gives 215.
            val start = timeRange.start.toDouble()
            val end = timeRange.end.toDouble()
            ((now() - start) * progressScale / (end - start)).toInt()
        } else 0
    }

    private fun computeNonLiveProgress(): Int {
        val progress = nonLiveProgress
        // -1 marks that no override is set. For example, 0.5 at scale 860 gives 430.
        return progress?.let { it * progressScale }?.toInt() ?: -1
    }

    override fun onLiveStateChanged(state: LiveState) {
        var progress = computeNonLiveProgress()
        // Time-based progress is used only while in progress. Otherwise the bar hides unless an
        // override exists.
        if (progress == -1 && state == LiveState.IN_PROGRESS) {
            progress = computeProgressFromTime()
        }
        if (progress != -1) {
            view?.setViewProgress(progress)
            view?.showProgress()
        } else {
            view?.hideProgress()
        }
    }

    override fun refreshView() {
        val progress = computeNonLiveProgress()
        // TimedPresenter calls this only when the state stays IN_PROGRESS, so the time-based
        // fallback applies.
        if (progress != -1) {
            view?.setViewProgress(progress)
        } else {
            view?.setViewProgress(computeProgressFromTime())
        }
    }
}
