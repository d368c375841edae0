/*
 * Callbacks a bottom sheet presenter uses on its view: four report a selected recording, program,
 * episode or video action, and the rest show or hide the title, episode title, channel logo and
 * divider. BottomSheetFragment implements it and closes itself after each selection.
 */
package com.lanvonex.mobile.components.common.bottomsheet

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData
import recording.RecordingViewState.RecordingAction

interface BottomSheetView {
    fun onRecordingActionSelected(programId: Long, cid: String)
    fun onProgramActionSelected(programBottomSheetData: ProgramBottomSheetData, bottomSheetActionItem: RecordingAction)
    fun onEpisodeActionSelected(episodeBottomSheetData: EpisodeBottomSheetData, bottomSheetActionItem: RecordingAction)
    fun onAvodVideoSelected(avodVideo: AvodVideo)
    /**
     * Each hide method has a matching setter or show method that makes the element visible again.
     */
    fun hideTitle()
    fun setTitle(title: String)
    fun hideEpisodeTitle()
    fun setEpisodeTitle(title: String)
    fun hideChannelLogo()
    fun setChannelLogo(channelLogoString: String)
    fun hideDivider()
    fun showDivider()
}
