/*
 * Formats the time range as a date-range string in formatStyle through ProgramDateFormatter. It
 * sends that text to the view on each live-state change and timer refresh.
 */
package presenters

import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.core.util.ProgramDateFormatter.DisplayStyle
import com.lanvonex.core.views.live.LiveState

class TimeProgressPresenter(
    simpleTimer: SimpleTimer,
    private val dateFormatHelper: ProgramDateFormatter
) : TimedPresenter<TimeProgressView?>(simpleTimer) {
    var formatStyle = DisplayStyle.MINI

    private fun formatProgressText(): String {
        val timeRange: LiveProgressValue? = timeRange
        // Without a time range the view receives an empty string instead of formatted text.
        return if (timeRange != null) {
            dateFormatHelper.formatDateRange(timeRange.start, timeRange.end, formatStyle)
        } else ""
    }

    override fun onLiveStateChanged(state: LiveState) {
        view?.setViewTimeProgress(formatProgressText())
    }

    override fun refreshView() {
        view?.setViewTimeProgress(formatProgressText())
    }
}
