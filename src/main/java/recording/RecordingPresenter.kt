package recording

import com.lanvonex.core.model.ProgramBaseInfo

/**
 * Drives the recording actions of the programme shown in the player on its view [V].
 */
interface RecordingPresenter<V> {
    /** The programme the recording actions are for. */
    fun setProgramBaseInfo(programBaseInfo: ProgramBaseInfo)

    /** The screen (tracking name) the recording actions are shown on. */
    fun showScreen(screenName: String)
}
