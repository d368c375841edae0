package recording

import com.lanvonex.core.model.RecordingInfo
import program.detail.ProgramDetailView

/**
 * What a screen that offers recording shows of the recording logic's answers: confirmations,
 * messages and undo offers, and the recorders' errors. The recording logic sees it as its
 * [ProgramDetailView].
 */
interface RecordingListener : ProgramDetailView {
    fun onPositionChanged(position: Int)
    fun onRecordingCollision(collidingProgramTitle: String, newProgramTitle: String, errorStringId: Int)
    fun showOkDialog(messageResId: Int)
    fun showUndoMessage(message: String, onUndoCallback: () -> Unit)
    fun showUnknownError()
    fun showNoAvailableRecorders()
    fun showSeriesRecordingCanceled(programTitle: String, channelName: String)
    fun showPlaylistTooLarge()
    fun showStopRecording()
    fun showStopRecordingFailed()
    fun showPlaylistTooLargeLong()
    fun showRemoveConfirmation(onConfirmCallback: () -> Unit)
    fun showMessage(message: String)
    fun showAddToRecordingsConfirmation(mode: Int, programTitle: String, onConfirmCallback: () -> Unit)
    fun showRecorderFull()
    fun showPlaylistError()
    fun showPlaylistFailed()
    fun showRecordingRemoved(recordingInfo: RecordingInfo?)
    fun showAddedToPlaylist(programTitle: String, episodeTitle: String)
    fun showSeriesRecordingActivated(programTitle: String, episodeTitle: String, channelName: String)
    fun showPlaylistProblem()
    fun showScheduleRecording()
    fun showRecorderOverscheduled()
    fun showRecordFailed()

    /** Stopping what plays is confirmed as a removal of the playing recording. */
    override fun confirmStopPlayback(onConfirmed: () -> Unit) = showRemoveConfirmation(onConfirmed)

    override fun showMessage(messageResId: Int) = showOkDialog(messageResId)

    override fun showUndo(message: String, onUndo: () -> Unit) = showUndoMessage(message, onUndo)
}
