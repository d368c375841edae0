package util

import android.os.Handler
import android.os.Looper
import com.lanvonex.core.component.ads.AdsPresenter
import java.util.TimerTask

/**
 * The timer task an ad container schedules (scheduleRefresh) for when its pause ad's interval is
 * over: it then refreshes the container's stream info, on the main thread.
 */
class ScheduledRefreshTask(private val adContainer: AdsPresenter.AdContainer) : TimerTask() {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        mainHandler.post { adContainer.refreshStreamInfo() }
    }
}
