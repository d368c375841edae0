/*
 * Receives the outcome of a bottom sheet choice. Only onRecordingRequested must be implemented;
 * the program, episode and video callbacks have empty default bodies, so implementers override
 * just the ones they handle.
 */
package com.lanvonex.mobile.components.common.bottomsheet

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData
import recording.RecordingViewState.RecordingAction

interface BottomSheetListener {
    fun onRecordingRequested(programId: Long, cid: String)
    fun onProgramAction(bottomSheetActionItem: RecordingAction, programBottomSheetData: ProgramBottomSheetData) {
    }
    fun onEpisodeAction(bottomSheetActionItem: RecordingAction, episodeBottomSheetData: EpisodeBottomSheetData) {
    }
    fun onAvodVideoAction(avodVideo: AvodVideo) {
    }
}
