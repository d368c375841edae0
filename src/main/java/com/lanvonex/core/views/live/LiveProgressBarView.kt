/*
 * Shows a progress bar whose value is driven by a ProgressPresenter running on its own
 * SimpleTimer. The view passes itself to the presenter as the ProgressView, so the presenter calls
 * back into showProgress, hideProgress and setViewProgress. These calls can come only between
 * startUpdates and stopUpdates. The property setters pass the time range, non-live progress and
 * update rate straight to the presenter.
 */
package com.lanvonex.core.views.live

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.sak.player.R
import com.lanvonex.android.coremodule.util.SimpleTimer
import presenters.LiveProgressValue
import presenters.ProgressPresenter
import presenters.ProgressView

class LiveProgressBarView @JvmOverloads constructor (
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ProgressBar(context, attrs, defStyle), ProgressView {

    private val presenter = ProgressPresenter(SimpleTimer())

    init {
        presenter.progressInterval = DELAY
        presenter.progressScale = resources.getInteger(R.integer.teaser_progress_max)
    }

    fun startUpdates() = presenter.attachView(this)

    override fun showProgress() {
        visibility = VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE hides the bar but keeps its layout space, so neighbouring views do not shift
        // when progress is hidden.
        visibility = INVISIBLE
    }

    override fun setViewProgress(progress: Int) = setProgress(progress)

    fun stopUpdates() = presenter.detachView()

    // The setters below only forward to the presenter; the getters keep returning the initial values.
    var updateRateMs: Long = DELAY
        set(UpdateRateMilliseconds) {
            presenter.progressInterval = UpdateRateMilliseconds
        }

    var liveInterval: LiveProgressValue? = null
        set(liveProgressValue) {
            presenter.timeRange = liveProgressValue
        }

    var nonLiveProgress: Float? = null
        set(progress) {
            presenter.setNonLiveProgress(progress)
        }

    companion object {
        /**
         * 60000 ms is one minute. It is both the presenter's starting interval and the initial
         * value of updateRateMs.
         */
        const val DELAY = 60000L
    }
}
