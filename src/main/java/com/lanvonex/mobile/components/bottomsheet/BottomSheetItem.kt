/*
 * Shows a recording action as a bottom-sheet row. setBottomSheetActionItem picks the label for the
 * action and sets the row's enabled state in the same call, so one item can be rebound to any
 * action.
 */
package com.lanvonex.mobile.components.bottomsheet

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sak.player.R
import recording.RecordingViewState.RecordingAction

/** One row of the bottom sheet: the label of a recording action. */
class BottomSheetItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setBottomSheetActionItem(action: RecordingAction) {
        // The when has no else branch and is used as a value, so it must cover every
        // RecordingAction; adding an action without a branch here will not compile.
        setText(
            when (action) {
                RecordingAction.RECORD_PROGRAM -> R.string.bottom_sheet_record_program
                RecordingAction.RECORD_PROGRAM_DISABLED_REASON_LEGAL -> R.string.bottom_sheet_record_program_disabled_legal
                RecordingAction.RECORD_PROGRAM_DISABLED_REASON_TIMESHIFT -> R.string.bottom_sheet_record_program_disabled_timeshift
                RecordingAction.RECORD_EPISODE -> R.string.bottom_sheet_record_episode
                RecordingAction.RECORD_SERIES -> R.string.bottom_sheet_record_series
                // The playing and non-playing cancel actions share one label; only the action
                // value tells them apart.
                RecordingAction.CANCEL_RECORDING, RecordingAction.CANCEL_RECORDING_PLAYING -> R.string.bottom_sheet_cancel_recording
                RecordingAction.CANCEL_EPISODE, RecordingAction.CANCEL_EPISODE_PLAYING -> R.string.bottom_sheet_cancel_episode
                RecordingAction.CANCEL_SERIES -> R.string.bottom_sheet_cancel_series
                RecordingAction.ADD_TO_FAVORITES -> R.string.bottom_sheet_add_to_favorites
                RecordingAction.REMOVE_FROM_FAVORITES -> R.string.bottom_sheet_remove_from_favorites
            }
        )
        // The two DISABLED_REASON actions keep their explaining label but are disabled. Every
        // other action sets isEnabled back to true, so rebinding an item from
        // RECORD_PROGRAM_DISABLED_REASON_TIMESHIFT to RECORD_EPISODE enables it again.
        isEnabled = action != RecordingAction.RECORD_PROGRAM_DISABLED_REASON_LEGAL &&
            action != RecordingAction.RECORD_PROGRAM_DISABLED_REASON_TIMESHIFT
    }
}
