/*
 * Declares view callbacks for the recording state, its icon resource and the icon's visibility.
 */
package presenters

import recording.RecordingViewState

interface RecordingView {
    fun updateRecordingState(viewState: RecordingViewState)
    fun showRecordingIcon()
    fun hideRecordingIcon()
    fun setRecordingStateIconResId(iconResId: Int)
}
