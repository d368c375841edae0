/*
 * Keeps a RecordingView in step with recording state. Each live-state change, timer refresh or new
 * recordingParams asks the provider for a view state and pushes it to the view. It then shows the
 * status icon or hides it.
 */
package presenters

import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.views.live.LiveState
import recording.RecordingViewState
import recording.RecordingViewState.RecordingStatus
import recording.RecordingViewStateProvider
import app.teaser.RecordingParams

class RecordingPresenter(
    simpleTimer: SimpleTimer,
    private val recordingViewStateProvider: RecordingViewStateProvider
) : TimedPresenter<RecordingView?>(simpleTimer) {
    var recordingParams = RecordingParams()
        set(value) {
            field = value
            refreshRecordingView()
        }

    private fun refreshRecordingView() {
        // A null timeRange is passed to the provider as -1 for both start and end.
        val start: Long = if(timeRange?.start == null) -1 else timeRange!!.start
        val end: Long = if(timeRange?.end == null) -1 else timeRange!!.end
        val viewState: RecordingViewState = recordingViewStateProvider
            .getViewState(recordingParams, start, end, false)
        view?.updateRecordingState(viewState)
        val status: RecordingStatus? = viewState.status
        // Both a null status and NONE hide the icon.
        if (status != null && status != RecordingStatus.NONE) {
            view?.setRecordingStateIconResId(status.iconResId)
            view?.showRecordingIcon()
        } else {
            view?.hideRecordingIcon()
        }
    }

    override fun onLiveStateChanged(liveState: LiveState) {
        refreshRecordingView()
    }

    override fun refreshView() {
        refreshRecordingView()
    }
}
