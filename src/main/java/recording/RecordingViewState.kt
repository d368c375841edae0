package recording

import com.sak.player.R
import java.io.Serializable

/**
 * What a program's recording looks like on screen: its status icon, its record button and the
 * actions its options sheet offers. A null button means the program can't be recorded.
 */
data class RecordingViewState(
    val status: RecordingStatus,
    val buttonState: ButtonState?,
    val actions: List<RecordingAction>
) {

    enum class RecordingStatus(val iconResId: Int) {
        NONE(0),
        PLANNED(R.string.recording_status_planned),
        RECORDING(R.string.recording_status_recording),
        RECORDED(R.string.recording_status_recorded);

        /** Whether there is a recording to show an icon for. */
        val isVisible: Boolean
            get() = this != NONE
    }

    enum class ButtonState {
        PLUS,
        PLUS_STACKED,
        CHECKMARK,
        CHECKMARK_PLAYING,
        CHECKMARK_STACKED,
        CHECKMARK_STACKED_PLAYING
    }

    typealias BottomSheetActionItem = RecordingAction

    enum class RecordingAction : Serializable {
        RECORD_PROGRAM,
        RECORD_PROGRAM_DISABLED_REASON_LEGAL,
        RECORD_PROGRAM_DISABLED_REASON_TIMESHIFT,
        RECORD_EPISODE,
        RECORD_SERIES,
        CANCEL_RECORDING,
        CANCEL_RECORDING_PLAYING,
        CANCEL_EPISODE,
        CANCEL_EPISODE_PLAYING,
        CANCEL_SERIES,
        ADD_TO_FAVORITES,
        REMOVE_FROM_FAVORITES
    }
}
