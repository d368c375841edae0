/*
 * Shows a time-progress string produced by a TimeProgressPresenter that callers assign from
 * outside. Assigning a presenter sets its interval to one minute. startUpdates and stopUpdates
 * attach and detach this view, and they do nothing while no presenter is set.
 */
package com.lanvonex.core.views.live

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sak.player.R
import presenters.TimeProgressPresenter
import presenters.TimeProgressView

class LiveProgressTimeTextView @JvmOverloads constructor (
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), TimeProgressView {

    var liveProgressTimeViewPresenter: TimeProgressPresenter? = null
        set(timeProgressPresenter) {
            // The field is stored before the interval is set. Any presenter assigned here
            // therefore runs at 60 s, replacing whatever interval it had.
            field = timeProgressPresenter
            field?.progressInterval = DELAY
        }

    /**
     * Assign the presenter before calling this, or no updates ever reach the text.
     */
    fun startUpdates() {
        liveProgressTimeViewPresenter?.attachView(this)
    }

    fun stopUpdates() {
        liveProgressTimeViewPresenter?.detachView()
    }

    override fun setViewTimeProgress(timeProgress: String?) {
        setText(timeProgress)
    }

    /**
     * Read once at construction and not used anywhere in this class.
     */
    val maxProgress: Int = resources.getInteger(R.integer.teaser_progress_max)

    companion object {
        private const val DELAY = 60000L
    }
}
