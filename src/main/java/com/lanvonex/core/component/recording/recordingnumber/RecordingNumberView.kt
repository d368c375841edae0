/*
 * Shows the recording counter as text plus a donut progress and forwards its window attachment to
 * a presenter. The presenter is attached only while the view is in a window; setting a new
 * presenter while attached moves the attachment from the old one to the new one. setViewState
 * writes every field of the state to the two child views on each call.
 */
package com.lanvonex.core.component.recording.recordingnumber

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.config2.ViewIds
import com.github.lzyzsd.circleprogress.DonutProgress
import com.sak.player.R

class RecordingNumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), RecordingNumberContract {

    var recordingNumberViewPresenter: RecordingNumberPresenter? = null
        set(presenter) {
            // The old presenter is detached before the new one is attached, so the old presenter
            // and the new one are never both bound to this view.
            if (isAttachedToWindow) {
                field?.detachView()
            }
            if (isAttachedToWindow && presenter != null) {
                presenter.attachView(this)
            }
            // When the view is not yet in a window, the presenter is only stored, and
            // onAttachedToWindow attaches it later.
            field = presenter
        }

    init {
        inflate(context, R.layout.number_of_recordings_layout2, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recordingNumberViewPresenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recordingNumberViewPresenter?.detachView()
    }

    override fun setViewState(recordingNumberViewState: RecordingNumberViewState) {
        val textView = findViewById<TextView>(ViewIds.recordingNumberText)
        textView.text = recordingNumberViewState.text

        val numberOfRecordingsProgress = findViewById<DonutProgress>(ViewIds.recordingNumberProgress)
        // max is set before progress, so the new progress is read against the new maximum.
        numberOfRecordingsProgress.max = recordingNumberViewState.max
        numberOfRecordingsProgress.progress = recordingNumberViewState.progress
        numberOfRecordingsProgress.isVisible = recordingNumberViewState.isVisible
    }
}
