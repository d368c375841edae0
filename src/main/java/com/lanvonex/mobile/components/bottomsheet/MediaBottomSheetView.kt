package com.lanvonex.mobile.components.bottomsheet

import android.widget.RadioGroup

/** The audio and subtitle sheet as MediaBottomSheetPresenter drives it. */
interface MediaBottomSheetView {
    /** Lets [presenter] follow the sheet's lifecycle. */
    fun setPresenter(presenter: MediaBottomSheetPresenter)

    /** Shows the sheet, which then lists the presenter's tracks. */
    fun refreshTracks()

    fun addAudioTrack(label: String, checked: Boolean, trackId: Int)

    fun addSubtitleTrack(label: String, checked: Boolean, trackId: Int)

    fun setAudioVisible(visible: Boolean)

    fun setSubtitleVisible(visible: Boolean)

    /** [listener] hears the chosen audio track's id. */
    fun setAudioSelectionListener(listener: RadioGroup.OnCheckedChangeListener)

    /** [listener] hears the chosen subtitle track's id. */
    fun setSubtitleSelectionListener(listener: RadioGroup.OnCheckedChangeListener)

    fun dismiss()
}
