/*
 * Adapts an AudioSubtitleBottomSheet fragment to the MediaBottomSheetView contract, so a
 * MediaBottomSheetPresenter can fill and wire the audio and subtitle track lists. Every lookup
 * goes through the fragment's getCachedView and is then cast to RadioGroup or TextView, so the
 * fragment's view must already exist; a view that is not found gives null, and the cast throws.
 * The fragment inflates each track button with the track id as its view id, so a group's
 * checked-change listener receives that id.
 */
package com.lanvonex.mobile.components.bottomsheet

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.config2.ViewIds

class AudioSubtitleBottomSheetView(
    private val view: AudioSubtitleBottomSheet,
    private val fragmentManager: FragmentManager
) : MediaBottomSheetView {
    override fun setSubtitleSelectionListener(listener: RadioGroup.OnCheckedChangeListener) {
        val container = view.getCachedView(ViewIds.mediaSubtitlesContainer) as RadioGroup
        container.setOnCheckedChangeListener(listener)
    }

    override fun setAudioSelectionListener(listener: RadioGroup.OnCheckedChangeListener) {
        val container = view.getCachedView(ViewIds.mediaAudioContainer) as RadioGroup
        container.setOnCheckedChangeListener(listener)
    }

    override fun setPresenter(mediaBottomSheetPresenter: MediaBottomSheetPresenter) {
        // The presenter is attached to the fragment itself, not to this wrapper.
        mediaBottomSheetPresenter.attach(view)
    }

    override fun setSubtitleVisible(visible: Boolean) {
        val subtitlesTitle = view.getCachedView(ViewIds.mediaSubtitlesTitle) as TextView
        // GONE rather than INVISIBLE, so a hidden title takes up no space.
        subtitlesTitle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun dismiss() {
        view.I7()
    }

    override fun addAudioTrack(label: String, checked: Boolean, trackId: Int) {
        val audioTrackContainer = view.getCachedView(ViewIds.mediaAudioContainer) as RadioGroup
        val subtitleTrackContainer = view.getCachedView(ViewIds.mediaSubtitlesContainer) as RadioGroup
        // The subtitle group serves only as the parent for layout parameters during inflation; the
        // button is then added to the audio group.
        val audioTrackRadioButton =
            view.createRadioButton(label, checked, subtitleTrackContainer, trackId)
        audioTrackContainer.addView(audioTrackRadioButton)
    }

    override fun addSubtitleTrack(label: String, checked: Boolean, trackId: Int) {
        val subtitleTrackContainer = view.getCachedView(ViewIds.mediaSubtitlesContainer) as RadioGroup
        val subtitleTrackRadioButton =
            view.createRadioButton(label, checked, subtitleTrackContainer, trackId)
        subtitleTrackContainer.addView(subtitleTrackRadioButton)
    }

    override fun setAudioVisible(visible: Boolean) {
        val audioTitle = view.getCachedView(ViewIds.mediaAudioTitle) as TextView
        audioTitle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun refreshTracks() {
        view.W7(fragmentManager, null)
    }
}
