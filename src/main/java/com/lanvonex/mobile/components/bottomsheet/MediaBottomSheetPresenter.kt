/*
 * Shows a bottom sheet where the user picks audio and subtitle tracks. Each track is given a
 * resolved language name before it reaches the view. showMediaTracks stores the raw lists and the
 * selection callback, then asks the view to refresh. onViewCreated then resolves names for both
 * lists, fills the view and wires selection listeners. A selection logs an analytics event,
 * reports the track type and list index through the callback, and dismisses the sheet. onDetach
 * cancels the name lookups.
 */
package com.lanvonex.mobile.components.bottomsheet

import android.os.Bundle
import com.google.android.exoplayer2.C
import com.sak.player.R
import com.lanvonex.core.component.language.GetLanguageNameUseCase
import com.lanvonex.core.component.language.LanguageIsoRequest
import com.lanvonex.core.component.language.LanguageNameMediaTrack
import com.lanvonex.core.component.language.LanguageNameMediaTrackMapper
import com.lanvonex.core.model.MediaTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import qa.CoroutineContextProvider
import analytics.events.AudioChangeEvent
import analytics.events.SubtitleChangeEvent
import xe.BasePresenter
import xe.PresenterRegistry
import ads.ui.StringResolver
import zj.ZTracker

class MediaBottomSheetPresenter(
    private val mvpView: MediaBottomSheetView,
    private val getLanguageNameUseCase: GetLanguageNameUseCase,
    private val languageNameMediaTrackMapper: LanguageNameMediaTrackMapper,
    private val stringProvider: StringResolver,
    private val zTracker: ZTracker
) : BasePresenter<MediaBottomSheetView>(), app.config2.BasePresenter, MediaTrackSheetView {

    private lateinit var audioTracks: List<MediaTrack>
    private lateinit var subtitleTracks: List<MediaTrack>
    private lateinit var trackSelectionCallback: (Int, Int) -> Unit


    /**
     * Starts as a placeholder so onDetach can cancel even before onViewCreated runs; onViewCreated
     * replaces it with the launched coroutine's job.
     */
    private var job: Job = SupervisorJob()
    private val scope = CoroutineScope(CoroutineContextProvider.context())


    init {
        // The view gets a reference back to this presenter as soon as it is built.
        mvpView.setPresenter(this)
    }

    /**
     * Makes one lookup per track in order, so each result keeps its input index; the selection
     * listeners rely on that when they treat selectedId as a list position.
     */
    private suspend fun getLanguageNames(list: List<MediaTrack>) = list.map { mediaTrack ->
        val languageNameRequest = LanguageIsoRequest(mediaTrack.languageIso)
        val languageName = getLanguageNameUseCase.execute(languageNameRequest)
        languageNameMediaTrackMapper.map(mediaTrack, languageName)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // onViewCreated reads the lateinit track lists, so showMediaTracks must have run first;
        // otherwise the access throws UninitializedPropertyAccessException.
        job = scope.launch {
            // Both lists resolve concurrently, but subtitles are only shown after audio is shown,
            // even if their lookups finish first.
            val audioTracksResult = async { getLanguageNames(audioTracks) }
            val subtitleTracksResult = async { getLanguageNames(subtitleTracks) }

            showAudioTracks(audioTracksResult.await())
            showSubtitleTracks(subtitleTracksResult.await())
        }
    }

    /** The sheet's view is gone: the name lookups that would fill it stop. */
    override fun onDetach() {
        job.cancel()
    }

    override fun showMediaTracks(
        audioTracks: List<MediaTrack>,
        subtitleTracks: List<MediaTrack>,
        trackSelectionCallback: (Int, Int) -> Unit
    ) {
        this.audioTracks = audioTracks
        this.subtitleTracks = subtitleTracks
        this.trackSelectionCallback = trackSelectionCallback
        mvpView.refreshTracks()
    }

    /**
     * A null registry leaves the presenter unregistered.
     */
    fun attach(registry: PresenterRegistry?) {
        registry?.register(this)
    }

    /**
     * A null track, such as the appended subtitle "off" entry, is logged with the "off" string as
     * its language. Track types other than audio and text log nothing.
     */
    private fun postTrackSelected(type: @C.TrackType Int, mediaTrack: LanguageNameMediaTrack?) {
        val languageIso = mediaTrack?.mediaTrack?.languageIso
            ?: stringProvider.getString(R.string.player_choose_language_off)
        when (type) {
            C.TRACK_TYPE_AUDIO -> {
                val dolby = getDolbySuffix(mediaTrack)
                zTracker.track(AudioChangeEvent("$languageIso$dolby"))
            }
            C.TRACK_TYPE_TEXT -> zTracker.track(SubtitleChangeEvent(languageIso))
        }
    }

    /**
     * The match ignores case: a track named "Dolby" with iso "en" is logged as "en-Dolby".
     */
    private fun getDolbySuffix(mediaTrack: LanguageNameMediaTrack?) = when {
        mediaTrack?.name?.equals("dolby", true) == true -> "-Dolby"
        else -> ""
    }

    fun showAudioTracks(audioList: List<LanguageNameMediaTrack>) {
        audioList.forEachIndexed { index, audio ->
            mvpView.addAudioTrack(audio.name, audio.mediaTrack.isEnabled, index)
        }

        mvpView.setAudioVisible(audioList.isNotEmpty())
        mvpView.setAudioSelectionListener { _, selectedId ->
            if (selectedId != -1) {
                postTrackSelected(C.TRACK_TYPE_AUDIO, audioList.getOrNull(selectedId))
                // The callback receives the list index, not a track id, so indices must match the
                // lists passed to showMediaTracks.
                trackSelectionCallback(C.TRACK_TYPE_AUDIO, selectedId)
                mvpView.dismiss()
            }
        }
    }

    fun showSubtitleTracks(subtitleList: List<LanguageNameMediaTrack>) {
        subtitleList.forEachIndexed { index, subtitle ->
            mvpView.addSubtitleTrack(subtitle.name, subtitle.mediaTrack.isEnabled, index)
        }

        // Append an "off" entry unless the tracks already contain one
        if (subtitleList.isNotEmpty() && subtitleList.none { it.mediaTrack.languageIso == "subtitle-off" }) {
            // The "off" entry takes the index one past the last track and is pre-checked only when
            // no raw track is enabled. For example, with 3 tracks it gets index 3, and picking it
            // sends (TRACK_TYPE_TEXT, 3).
            mvpView.addSubtitleTrack(
                stringProvider.getString(R.string.player_choose_language_off),
                subtitleTracks.none { it.isEnabled },
                subtitleTracks.size
            )
        }

        // Visibility follows the raw subtitle list; when that list is empty the section is hidden
        // and no "off" entry is added.
        mvpView.setSubtitleVisible(subtitleTracks.isNotEmpty())
        mvpView.setSubtitleSelectionListener { _, selectedId ->
            if (selectedId != -1) {
                postTrackSelected(C.TRACK_TYPE_TEXT, subtitleList.getOrNull(selectedId))
                trackSelectionCallback(C.TRACK_TYPE_TEXT, selectedId)
                mvpView.dismiss()
            }
        }
    }
}
