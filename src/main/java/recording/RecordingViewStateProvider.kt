package recording

import app.injection.ProgramInfoHelper
import app.teaser.RecordingParams
import recording.RecordingViewState.ButtonState
import recording.RecordingViewState.RecordingAction
import recording.RecordingViewState.RecordingStatus
import session.SessionManager
import settings.RecordingSettings

/**
 * Works out a program's recording view state from the session's recording right, the
 * recordings in the cache and the cloud or local recording that the teaser carries.
 */
class RecordingViewStateProvider(
    private val sessionManager: SessionManager,
    @Suppress("UNUSED_PARAMETER") programInfoHelper: ProgramInfoHelper,
    @Suppress("UNUSED_PARAMETER") recordingSettings: RecordingSettings,
    private val recordingCache: RecordingCache
) {

    /**
     * [start] and [end] are the program's times in epoch milliseconds, -1 when unknown;
     * [isPlaying] says whether the program's recording is what the player shows.
     */
    fun getViewState(params: RecordingParams, start: Long, end: Long, isPlaying: Boolean): RecordingViewState {
        val programId = params.programId
        if (programId == null || sessionManager.sessionInfo?.recording != true) {
            return RecordingViewState(RecordingStatus.NONE, null, ArrayList())
        }
        val recording = recordingCache.get(programId)
        val isSeries = params.seriesId != null
        val actions = ArrayList<RecordingAction>()
        // The cloud recording that the teaser carries from the local store (which a new recording may reach
        // before the cache) or one kept on the local recorder counts as the programme's recording.
        if (recording == null && params.recordingId == null && params.localRecordingId == null) {
            when {
                !params.canRecord -> actions.add(RecordingAction.RECORD_PROGRAM_DISABLED_REASON_LEGAL)
                isSeries -> {
                    actions.add(RecordingAction.RECORD_EPISODE)
                    actions.add(RecordingAction.RECORD_SERIES)
                }
                else -> actions.add(RecordingAction.RECORD_PROGRAM)
            }
            val button = when {
                !params.canRecord -> null
                isSeries -> ButtonState.PLUS_STACKED
                else -> ButtonState.PLUS
            }
            return RecordingViewState(RecordingStatus.NONE, button, actions)
        }
        if (isSeries) {
            actions.add(if (isPlaying) RecordingAction.CANCEL_EPISODE_PLAYING else RecordingAction.CANCEL_EPISODE)
            actions.add(RecordingAction.CANCEL_SERIES)
        } else {
            actions.add(if (isPlaying) RecordingAction.CANCEL_RECORDING_PLAYING else RecordingAction.CANCEL_RECORDING)
        }
        val button = when {
            isSeries && isPlaying -> ButtonState.CHECKMARK_STACKED_PLAYING
            isSeries -> ButtonState.CHECKMARK_STACKED
            isPlaying -> ButtonState.CHECKMARK_PLAYING
            else -> ButtonState.CHECKMARK
        }
        return RecordingViewState(statusAt(System.currentTimeMillis(), start, end), button, actions)
    }

    private fun statusAt(now: Long, start: Long, end: Long): RecordingStatus = when {
        start < 0 || end < 0 -> RecordingStatus.PLANNED
        end <= now -> RecordingStatus.RECORDED
        start <= now -> RecordingStatus.RECORDING
        else -> RecordingStatus.PLANNED
    }
}
