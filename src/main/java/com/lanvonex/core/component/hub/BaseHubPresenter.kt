/*
 * Routes hub interactions into recording, playback and navigation work. handleTeaserAction and
 * onBottomSheetAction are the two entry points: each picks a branch by action type, then either
 * calls the view directly or starts a use-case or repository call whose result comes back on the
 * main thread and is passed to the view. The cancel paths share state: a successful network cancel
 * stores the recording id in a field, and unDeleteRecording later reads that field. The delayed
 * clear after an asynchronous series stop is held in the shared timer, and onDetach cancels it.
 */
package com.lanvonex.core.component.hub

import am.CompositeDisposable
import com.sak.player.R
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.epg.ChannelUpdateInteractor
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.service.response.PlaylistDurationResponse
import com.lanvonex.core.service.response.StopSeriesRecordingResponse
import com.lanvonex.core.tracking.Tracking
import jm.addTo
import localrecording.CancelLocalRecordingUseCase
import logging.Logger
import navigation.NavigationEnabled
import presenter.BasePresenter
import recording.CancelRecordingUseCase
import recording.RecordNpvrEpisodeUseCase
import recording.RemoveSeriesRecordingUseCase
import recording.UnDeleteRecordingUseCase
import recordinginfo.GetRecordingInfoUseCase
import recordinginfo.RecordingResult
import recording.RecordingViewState
import recording.RecordingViewState.RecordingAction
import app.player.ads.ReplayAdPolicy
import app.player.ads.ReplayAdType
import rx.RxSchedulers
import rxextensions.subscribeOnSuccess
import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser
import teaseraction.CancelRecordingData
import teaseraction.CancelTeaserAction
import teaseraction.OpenAvodSeriesAction
import teaseraction.OpenAvodVideoAction
import teaseraction.OpenExternalAction
import teaseraction.OpenExternalAppAction
import teaseraction.OpenLinkAction
import teaseraction.OpenPageAction
import teaseraction.OpenProgramDetailsAction
import teaseraction.OpenRecordingDetailAction
import teaseraction.OpenSeriesRecordingAction
import teaseraction.PlayAction
import teaseraction.PlayProgramAction
import teaseraction.PlayVodMovieAction
import teaseraction.PlayableAction
import teaseraction.RecordEpisodeAction
import teaseraction.ResumeAction
import teaseraction.SeekProgramAction
import teaseraction.ShowDialogAction
import teaseraction.ShowInfoAction
import teaseraction.ShowSubNavigationAction
import teaseraction.ShowVodSeasonAction
import teaseraction.ShowVodSeriesAction
import teaseraction.TeaserAction
import teaseraction.UpdateRecordingAction
import teaseraction.WatchRecordingAction
import teaseraction.dismissesView
import app.hub.listener.TeaserActionTracker
import vod.series.VodSeriesRepository
import zapi.ZapiExceptionFactory

/**
 * Hub presenter that turns teaser taps and recording bottom-sheet choices into use-case calls and
 * view updates. Every subscription goes into one shared container, which onDetach clears.
 * RECORD_SERIES and the favorites actions throw here, so a subclass that offers them must override
 * onBottomSheetAction.
 */
open class BaseHubPresenter<View : HubView2>(
    private val logTeaserActionUseCase: TeaserActionTracker,
    private val recordNpvrEpisodeUseCase: RecordNpvrEpisodeUseCase,
    private val cancelLocalRecordingUseCase: CancelLocalRecordingUseCase,
    private val removeSeriesRecordingUseCase: RemoveSeriesRecordingUseCase,
    private val unDeleteRecordingCase: UnDeleteRecordingUseCase,
    private val cancelRecordingUseCase: CancelRecordingUseCase,
    private val getRecordingInfoUseCase: GetRecordingInfoUseCase,
    zapiExceptionFactory: ZapiExceptionFactory,
    private val simpleTimer: SimpleTimer,
    private val updateUpgInteractor: ChannelUpdateInteractor,
    private val epgRepository: EpgRepository,
    private val vodSeriesRepository: VodSeriesRepository,
    private val navigationEnabled: NavigationEnabled,
    private val replayAdHelper: ReplayAdPolicy
) : BasePresenter<View>() {

    @JvmField
    protected val disposables = CompositeDisposable()

    // Id of the last cancelled recording, used to undo the cancellation
    private var recordingId: Long = -1

    /**
     * The series is fetched on the io scheduler and the view is updated on the main thread. The
     * given seasonId and episodeId are passed straight through to the view, so the view can open
     * that season and, if one is given, that episode.
     */
    private fun showVodSeries(
        seriesId: String,
        seasonId: String,
        episodeId: String?,
        trackingReferenceLabel: Tracking.TrackingObject
    ) {
        vodSeriesRepository.fetchSeries(seriesId, seasonId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeOnSuccess {
                getView()?.onVodSeriesClick(it, seasonId, episodeId, trackingReferenceLabel)
            }
            .addTo(disposables)
    }

    /**
     * This does nothing when programId is null or shouldRecord is false. For example, a teaser
     * with canRecord false never reaches the use case, and the view gets no feedback.
     */
    private fun recordProgram(shouldRecord: Boolean, programId: Long?, trackingReferenceLabel: String) {
        if (programId != null && shouldRecord) {
            recordNpvrEpisodeUseCase.execute(RecordNpvrEpisodeUseCase.Params(programId, trackingReferenceLabel))
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    this::onRecordProgramResult,
                    ::logRecordingError
                )
                .addTo(disposables)
        }
    }

    /**
     * Each result type maps to one view callback. An already scheduled recording gets its own
     * message instead of the generic error.
     */
    private fun onRecordProgramResult(result: RecordNpvrEpisodeUseCase.Result) {
        when (result) {
            is RecordNpvrEpisodeUseCase.Result.Scheduled -> getView()?.onAddedToPlaylist()
            is RecordNpvrEpisodeUseCase.Result.AlreadyScheduled -> getView()?.showRecordingAlreadyScheduled()
            is RecordNpvrEpisodeUseCase.Result.Error -> getView()?.onPlaylistError()
        }
    }

    /**
     * A failed stream is only logged, so the view shows nothing for a thrown error. Only an Error
     * result reaches onPlaylistError.
     */
    private fun logRecordingError(throwable: Throwable) {
        Logger.error("BaseHubPresenter", "Problem adding recording", throwable)
    }

    /**
     * Both the series id and the series name are required. If either is null, no request is made
     * and the view is not updated.
     */
    private fun cancelSeriesRecording(seriesId: Int?, seriesName: String?, trackingReferenceLabel: String) {
        if (seriesId != null && seriesName != null) {
            removeSeriesRecordingUseCase.execute(RemoveSeriesRecordingUseCase.Params(seriesId, seriesName, trackingReferenceLabel))
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    this::onSeriesRecordingStopped,
                    this::onSeriesCancelFailed)
                .addTo(disposables)
        }
    }

    /**
     * An asynchronous stop is not applied at once, so the clear is delayed by
     * CLEAR_OPERATION_DELAY_MS (3500 ms). A synchronous stop clears the view right away. Loading
     * is hidden in both cases.
     */
    private fun onSeriesRecordingStopped(stopSeriesRecordingResponse: StopSeriesRecordingResponse) {
        getView()?.hideLoading()
        if (stopSeriesRecordingResponse.isAsync) {
            simpleTimer.schedule(CLEAR_OPERATION_DELAY_MS) {
                clearViewAfterDelay()
            }
        } else {
            getView()?.clear()
        }
    }

    /**
     * The view is looked up when the timer fires, not when it was scheduled. If the view has gone
     * by then, nothing happens.
     */
    private fun clearViewAfterDelay() {
        getView()?.clear()
    }

    private fun onSeriesCancelFailed(@Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        getView()?.showSeriesCancelError()
    }

    private fun onUnDeleteSucceeded(@Suppress("UNUSED_PARAMETER") recordingInfo: RecordingInfo) {
        getView()?.onUndeleteSuccess()
    }

    private fun onUnDeleteFailed(@Suppress("UNUSED_PARAMETER") e: Throwable) {
        getView()?.onUndeleteFailed()
    }

    /**
     * The view is told to start the episode first, with shouldPlay decided by the caller. The
     * program lookup then runs on io, and the channel update interactor is moved to the show's
     * start time once the lookup succeeds.
     */
    private fun seekToProgramStart(programId: Long, channelId: String, trackingReferenceLabel: Tracking.TrackingObject, shouldPlay: Boolean) {
        getView()?.recordEpisode(programId, channelId, trackingReferenceLabel, shouldPlay)

        epgRepository.findShow(programId, channelId, true)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeOnSuccess {
                updateUpgInteractor.seekTo(it.startInMillis)
            }
            .addTo(disposables)
    }

    /**
     * When navigation is off, the view plays the id directly and no lookup is done. Otherwise the
     * recording info is loaded first. A Success result opens the watch screen, NotFound is only
     * logged, and any other result does nothing.
     */
    private fun watchRecording(recordingId: Long, trackingReferenceLabel: Tracking.TrackingObject) {
        if (!navigationEnabled.isEnabled) {
            getView()?.playRecording(recordingId, trackingReferenceLabel)
        } else {
            getRecordingInfoUseCase.execute(recordingId)
                .observeOn(RxSchedulers.mainThread())
                .subscribeOnSuccess {
                    if (it is RecordingResult.Success) {
                        getView()?.watchRecording(
                            RecordingWatchIntentParams(it.recordingInfo, trackingReferenceLabel, -1L, true)
                        )
                    } else if (it == RecordingResult.NotFound) {
                        Logger.log("watchRecording-loadRecordingUseCase", "Recording with $recordingId not found")
                    }
                }
                .addTo(disposables)
        }
    }

    /**
     * A null id skips the call. Success and failure each map to a single view callback, and the
     * failure callback is shared with cancelRecording.
     */
    private fun cancelLocalRecording(recordingId: Long?, trackingReferenceLabel: String) {
        if (recordingId != null) {
            cancelLocalRecordingUseCase.execute(CancelLocalRecordingUseCase.Params(recordingId, trackingReferenceLabel))
                            .observeOn(RxSchedulers.mainThread())
                            .subscribe(
                                    this::onLocalCancelSucceeded,
                                    this::onLocalCancelFailed
                            )
                            .addTo(disposables)
        }
    }

    private fun onLocalCancelSucceeded() {
        getView()?.onLocalRecordingStop()
    }

    private fun onLocalCancelFailed(@Suppress("UNUSED_PARAMETER") e: Throwable) {
        getView()?.onStopRecordingFailed()
    }

    /**
     * The trailing lambda captures the non-null recordingId, so the response handler receives the
     * same id that was sent.
     */
    private fun cancelRecording(cancelData: CancelRecordingData, trackingReferenceLabel: String) {
        // A null recording id makes this a no-op. Errors from the cancel call are reported to the
        // view as a failed stop.
        cancelData.recordingId?.let { recordingId ->
            cancelRecordingUseCase.execute(CancelRecordingUseCase.Params(recordingId, trackingReferenceLabel))
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { onCancelRecordingResponse(recordingId, cancelData, it) },
                    { onLocalCancelFailed(it) }
                )
                .addTo(disposables)
        }
    }

    /**
     * Only positive ids are kept. For example, 42 is stored and the undelete hint is shown for it,
     * while 0 or -1 leaves the stored id unchanged and shows no hint. The stored id is what
     * unDeleteRecording acts on.
     */
    private fun onCancelRecordingResponse(
            recordingId: Long,
            cancelRecordingData: CancelRecordingData,
            cancelRecordingResponse: PlaylistDurationResponse
    ) {
        val id = when {
            recordingId > 0 -> recordingId
            else -> null
        }
        id?.let {
            this.recordingId = it
            getView()?.showUndeleteHint(cancelRecordingData.title, it)
        }
    }

    /**
     * A local recording id takes priority. If both ids are set, only the local cancel runs and the
     * network recording is left alone. If neither is set, nothing happens.
     */
    private fun cancelRecordingOrEpisode(cancelData: CancelRecordingData, trackingReferenceLabel: String) {
        val localRecordingId = cancelData.localRecordingId
        val programRecordingId = cancelData.recordingId
        when {
            localRecordingId != null -> cancelLocalRecording(localRecordingId, trackingReferenceLabel)
            programRecordingId != null -> cancelRecording(cancelData, trackingReferenceLabel)
            else -> Unit
        }
    }

    /**
     * Subclasses override this to add the series and favorites actions. For the shared actions
     * they can still call this method.
     */
    open fun onBottomSheetAction(
            bottomSheetActionItem: RecordingAction,
            programBottomSheetData: ProgramBottomSheetData
    ) {
        // Both the tracking label and the teaser come from the bottom-sheet data, so every branch
        // reports against the same label.
        val trackingReferenceLabel = programBottomSheetData.trackingReferenceLabel
        val programTeaser = programBottomSheetData.programTeaser
        when (bottomSheetActionItem) {
            // RECORD_PROGRAM and RECORD_EPISODE take the same path. Both depend on the teaser's
            // canRecord flag and program id.
            RecordingAction.RECORD_PROGRAM -> {
                recordProgram(programTeaser.canRecord, programTeaser.programId, trackingReferenceLabel)
            }
            // The disabled-reason actions start no request. They only show an explanation dialog
            // chosen by the reason.
            RecordingAction.RECORD_PROGRAM_DISABLED_REASON_LEGAL -> {
                getView()?.showErrorDialog(R.string.recording_button_disabled_info_message)
            }
            RecordingAction.RECORD_PROGRAM_DISABLED_REASON_TIMESHIFT -> {
                getView()?.showErrorDialog(R.string.recording_button_disabled_reason_timeshift)
            }
            RecordingAction.RECORD_SERIES -> {
                throw UnsupportedOperationException("Record series use case should be implemented by subclass")
            }
            // CANCEL_EPISODE and CANCEL_RECORDING behave the same. cancelRecordingOrEpisode
            // chooses between a local and a network cancel from the ids in the teaser.
            RecordingAction.CANCEL_EPISODE -> {
                cancelRecordingOrEpisode(CancelRecordingData(programTeaser), programBottomSheetData.trackingReferenceLabel)
            }
            RecordingAction.CANCEL_RECORDING -> {
                cancelRecordingOrEpisode(CancelRecordingData(programTeaser), programBottomSheetData.trackingReferenceLabel)
            }
            RecordingAction.CANCEL_SERIES -> {
                cancelSeriesRecording(programTeaser.seriesId, programTeaser.seriesName, trackingReferenceLabel)
            }
            // While content is playing, the cancel runs only if the view calls back through
            // confirmPendingAction. If there is no view, nothing is cancelled.
            RecordingAction.CANCEL_RECORDING_PLAYING -> {
                getView()?.confirmPendingAction {
                    cancelRecordingOrEpisode(CancelRecordingData(programTeaser), trackingReferenceLabel)
                }
            }
            RecordingAction.CANCEL_EPISODE_PLAYING -> {
                getView()?.confirmPendingAction {
                    cancelRecordingOrEpisode(CancelRecordingData(programTeaser), trackingReferenceLabel)
                }
            }
            // This is the same as RECORD_PROGRAM: no request unless canRecord is true and a
            // program id is present.
            RecordingAction.RECORD_EPISODE -> {
                recordProgram(programTeaser.canRecord, programTeaser.programId, trackingReferenceLabel)
            }
            // These branches throw, which ends the call. A subclass that shows favorites actions
            // must handle them before delegating here.
            RecordingAction.ADD_TO_FAVORITES, RecordingAction.REMOVE_FROM_FAVORITES ->
                throw UnsupportedOperationException("Adding removing from favorites is not supported by Hubs")
        }
    }

    /**
     * The teaser goes to the view unchanged. No lookup or tracking happens in this method.
     */
    fun onAvodTeaserClicked(avodTeaser: AvodTeaser) {
        getView()?.showProgramDetail(avodTeaser)
    }

    fun onEditorialPageTeaserClicked(editorialPageTeaser: EditorialPageTeaser) {
        getView()?.openSeriesDetail(editorialPageTeaser)
    }

    /**
     * With null actions, no options are shown. The teaser and the actions are passed together so
     * the view can build the bottom sheet for that program.
     */
    fun updateRecordingState(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        recordingViewState.actions?.let { actions ->
            getView()?.showOptions(programTeaser, actions)
        }
    }

    /**
     * The guard stops any request while the stored id is still the initial -1 or another
     * non-positive value. The field is not reset here, so each call targets the id stored by the
     * latest successful cancel.
     */
    fun unDeleteRecording() {
        if (recordingId <= 0) {
            return
        }

        // Success and failure map to separate view callbacks. The returned recording info is not
        // used beyond the success signal.
        unDeleteRecordingCase.execute(UnDeleteRecordingUseCase.Params(recordingId))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                this::onUnDeleteSucceeded,
                this::onUnDeleteFailed
            )
            .addTo(disposables)
    }

    /**
     * The parent detach runs first, then the timer is cancelled and the shared container is
     * released through d().
     */
    override fun onDetach() {
        super.onDetach()
        // Cancels a pending delayed clear before the subscriptions are cleared; the fragment keeps
        // the presenter for its next view (back from a screen opened over it).
        simpleTimer.cancel()
        disposables.d()
    }

    /**
     * Returns the same instance as the disposables field, for subclasses that reach it through a
     * getter.
     */
    protected fun getDisposables() = disposables

    /**
     * The dispatch runs first, then the action is tracked, and finally the view may be dismissed.
     * Tracking happens for every action, including PlayProgramAction, which does nothing here.
     * Tracking and dismissal do not wait for any asynchronous work the dispatch started.
     */
    fun handleTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: Tracking.TrackingObject) {
        when (teaserAction) {
            is ResumeAction -> getView()?.playVodEpisode(teaserAction.episodeId, teaserAction.seasonId, trackingReferenceLabel)
            is SeekProgramAction -> seekToProgramStart(
                teaserAction.programId, teaserAction.channelId, trackingReferenceLabel, replayAdHelper.isReplayable(ReplayAdType.TEASER)
            )
            is WatchRecordingAction -> watchRecording(teaserAction.recordingId, trackingReferenceLabel)
            is OpenRecordingDetailAction -> getView()?.onChannelTeaserClick(teaserAction.programId, teaserAction.channelId, trackingReferenceLabel)
            is OpenSeriesRecordingAction -> getView()?.openSeriesRecording(teaserAction.seriesId, teaserAction.channelId, teaserAction.title, trackingReferenceLabel)
            is RecordEpisodeAction -> recordProgram(teaserAction.canRecord, teaserAction.programId, trackingReferenceLabel.analyticsName)
            is CancelTeaserAction -> cancelRecordingOrEpisode(teaserAction.cancelRecordingData, trackingReferenceLabel.analyticsName)
            is PlayableAction -> getView()?.onPageTracked(teaserAction.teaser, trackingReferenceLabel)
            is PlayVodMovieAction -> getView()?.playVodMovie(teaserAction.movieId, teaserAction.vodStatus, teaserAction.term, trackingReferenceLabel)
            is OpenAvodVideoAction -> getView()?.openAvodVideo(teaserAction.video, trackingReferenceLabel)
            is OpenAvodSeriesAction -> getView()?.openAvodSeries(teaserAction.series, trackingReferenceLabel)
            is OpenPageAction -> getView()?.openPage(teaserAction.page, trackingReferenceLabel)
            is ShowVodSeasonAction -> getView()?.onVodSeriesClick(teaserAction.vodSeries, teaserAction.seasonId, null, trackingReferenceLabel)
            is PlayAction -> getView()?.play(teaserAction.contentId, teaserAction.contentType, teaserAction.title, trackingReferenceLabel)
            is ShowVodSeriesAction -> showVodSeries(teaserAction.seriesId, teaserAction.seasonId, teaserAction.episodeId, trackingReferenceLabel)
            is OpenProgramDetailsAction -> getView()?.onChannelTeaserClick(teaserAction.programId, teaserAction.channelId, trackingReferenceLabel)
            is PlayProgramAction -> Unit
            is ShowDialogAction -> getView()?.showDialog(teaserAction.title, teaserAction.message)
            is OpenLinkAction -> getView()?.showMessage(teaserAction.link)
            is ShowSubNavigationAction -> getView()?.onTeaserCollectionSelected(teaserAction.subNavigation)
            is ShowInfoAction -> getView()?.showInfo(teaserAction.info)
            is OpenExternalAction -> getView()?.showSubNavigation(teaserAction.target)
            is OpenExternalAppAction -> getView()?.showProgram(teaserAction.dialogData())
            is UpdateRecordingAction -> getView()?.updateRecording(teaserAction.recordingId, teaserAction.position, trackingReferenceLabel)
        }
        // The full TrackingObject goes to the tracker. The recording branches above receive only
        // its analyticsName.
        logTeaserActionUseCase.trackTeaserAction(teaserAction, trackingReferenceLabel)
        // dismissesView decides per action whether the view closes after handling. For example, an
        // action that opens another screen can close the hub view as well.
        if (teaserAction.dismissesView()) {
            getView()?.dismiss()
        }
    }

    /**
     * The delay constant is shared by the asynchronous series-stop path only.
     */
    companion object {
        /**
         * This is in milliseconds and is passed to the timer's schedule call in
         * onSeriesRecordingStopped.
         */
        private const val CLEAR_OPERATION_DELAY_MS = 3500L
    }
}
