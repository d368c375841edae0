/*
 * Shows a recording icon, set as text from a resource id, that a RecordingPresenter controls. Each
 * recording state change is passed on to a listener. The presenter is assigned from outside and
 * runs at a one-minute interval. attachListener stores the listener and then attaches the view,
 * and detachListener undoes both. If the presenter is assigned after attachListener, it is never
 * attached.
 */
package com.lanvonex.core.views.live

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import presenters.RecordingPresenter
import presenters.RecordingView
import recording.RecordingViewState

class RecordingStatusLiveIconTextView @JvmOverloads constructor (
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), RecordingView {

    /**
     * With no listener attached, the state change is dropped.
     */
    override fun updateRecordingState(state: RecordingViewState) {
        stateListener?.onRecordingViewStateChanged(state)
    }

    var recordingStatusLiveIconViewPresenter: RecordingPresenter? = null
        set(recordingPresenter) {
            field = recordingPresenter
            // Any presenter assigned here is set to the 60 s interval, replacing its previous one.
            field?.progressInterval = DELAY
        }

    override fun showRecordingIcon() = setVisibility(VISIBLE)

    /**
     * GONE removes the view from layout entirely, unlike INVISIBLE.
     */
    override fun hideRecordingIcon() = setVisibility(GONE)

    private var stateListener: RecordingStatusStateListener? = null

    fun attachListener(listener: RecordingStatusStateListener) {
        // The listener is stored before attaching, so a state delivered once the view is attached
        // already has a receiver.
        stateListener = listener
        recordingStatusLiveIconViewPresenter?.attachView(this)
    }

    fun detachListener() {
        // Clearing first means a late callback during detach goes nowhere instead of reaching a
        // stale listener.
        stateListener = null
        recordingStatusLiveIconViewPresenter?.detachView()
    }

    override fun setRecordingStateIconResId(resId: Int) = setText(resId)

    interface RecordingStatusStateListener {
        fun onRecordingViewStateChanged(state: RecordingViewState)
    }

    companion object {
        private const val DELAY = 60000L
    }
}
