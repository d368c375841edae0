/*
 * Turns watch requests and stored resume decisions into Playable objects and passes them, or the
 * matching error, to an attached PlayerView. Each watchX method wraps its arguments in a
 * WatchIntentParams subtype and calls startWatch. startWatch asks WatchIntentFactory for a
 * WatchIntentResult, has WatchManager create a Playable for a created intent, and routes the
 * outcome to handlePlayableResult or handleWatchError. startResumeBehavior feeds ResumeUseCase
 * decisions into handleResumeBehavior, which may show a playable directly, start a watch, or offer
 * a resume option. One watch subscription and one resume subscription are held at a time, and each
 * new request disposes the previous one.
 */
package com.lanvonex.core.player

import tracking2.TrackingBatcher
import tracking2.TrackingDispatcher
import android.content.Intent
import android.os.Bundle
import app.player.ads.ReplayAdPolicy
import app.player.ads.ReplayAdType
import app.cast3.CastWrapper
import com.lanvonex.core.component.channel.RestoreSelectedChannelUseCase
import com.lanvonex.core.component.language.LanguageNamesUseCase
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.watchintent.AvodWatchIntentParams
import com.lanvonex.core.model.watchintent.ChannelUnavailableError
import com.lanvonex.core.model.watchintent.HiQNeededError
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.LocalRecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.RecordingWatchIntent
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntentParams
import com.lanvonex.core.model.watchintent.ValidationError
import com.lanvonex.core.model.watchintent.ValidationResult
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntent
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntent
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.model.watchintent.WatchIntentCreated
import com.lanvonex.core.model.watchintent.WatchIntentFactory
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentResult
import com.lanvonex.core.model.watchintent.WifiNeededError
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking.TrackingAction
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.Tracking.TrackingScreens
import com.lanvonex.network_util.exceptions.ZapiException
import common.AppDispatchers
import common.Logger
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import resume.PlayerLifecycleHelper
import app.config2.ResumeBehavior
import resume.ResumeBehaviorNone
import app.config2.ResumeBehaviorPlay
import resume.ResumeBehaviorShow
import app.config2.ResumeBehaviorWatch
import app.config2.ResumeUseCase
import app.scheduler.SchedulerProvider
import app.stream.AvodPlayable
import app.stream.LivePlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.TimeshiftStream
import app.stream.TimeshiftStream2
import app.stream.VodEpisodeStream
import app.stream.VodMovieStream
import app.stream.VodTrailerStream
import streaming.LogStreamReceivedEventUseCase

/**
 * Implements PlayerHostLifecycle; the host attaches its view before watch requests and detaches it
 * when the view goes away, while onDestroy releases both subscriptions and the language-loading
 * job.
 */
class PlayerHostPresenter(
    private val watchManager: WatchManager,
    private val watchIntentFactory: WatchIntentFactory,
    private val castWrapper: CastWrapper,
    private val resumeUseCase: ResumeUseCase,
    private val restoreSelectedChannelUseCase: RestoreSelectedChannelUseCase,
    private val trackingHelper: TrackingDispatcher,
    private val trackingDispatcher: TrackingBatcher,
    private val languageNamesUseCase: LanguageNamesUseCase,
    private val logStreamReceivedEventUseCase: LogStreamReceivedEventUseCase,
    private val replayAdHelper: ReplayAdPolicy
) : PlayerHostLifecycle {
    /**
     * Null while detached; every view call is null-guarded, so results that arrive after
     * detachView are dropped.
     */
    private var view: PlayerView? = null
    /**
     * Subscription to ResumeUseCase; startResumeBehavior, startWatch and onDestroy dispose it so a
     * stale resume decision cannot act after a newer request.
     */
    private var resumeSubscription: Disposable? = null
    /**
     * Pending playable creation from startWatch or startWatchIntent; both dispose the previous one
     * first, so only the latest request reaches the view.
     */
    private var watchSubscription: Disposable? = null

    /**
     * Language-name load started in onStart and cancelled in onDestroy.
     */
    private var startJob: Job? = null
    /**
     * Scope on the app's main dispatcher; onStart overrides the dispatcher with Dispatchers.IO for
     * the load.
     */
    private val scope = CoroutineScope(AppDispatchers.mainDispatcher())

    /**
     * Restores the selected channel for channel-bound params: live and timeshift carry a cid,
     * replay takes it from its ProgramInfo, and every other params type leaves the selection
     * unchanged.
     */
    private fun restoreChannelFor(params: WatchIntentParams) {
        when (params) {
            is LiveWatchIntentParams -> restoreSelectedChannelUseCase.restore(params.cid)
            is TimeshiftWatchIntentParams -> restoreSelectedChannelUseCase.restore(params.cid)
            is ReplayWatchIntentParams -> restoreSelectedChannelUseCase.restore(params.programInfo.cid)
            else -> Unit
        }
    }

    /**
     * Tracks a plain app start under the LIVE action; used when the resume decision only offers a
     * resume option.
     */
    private fun trackAppStart() {
        trackingHelper.trackEvent(
            null,
            null,
            TrackingScreens.APP_START,
            TrackingAction.LIVE,
            "app_start"
        )
    }

    /**
     * Maps the resumed playable's stream type to a tracking action: trailers, movies and episodes
     * all count as VOD, TimeshiftStream2 as TIMESHIFT and TimeshiftStream as LPVR_TIMESHIFT. Any
     * other type falls to null, which is still sent as the action.
     */
    private fun trackResumePlay(resumeBehaviorPlay: ResumeBehaviorPlay) {
        val trackingValue = when (resumeBehaviorPlay.playable) {
            is LivePlayable -> TrackingAction.LIVE
            is RecordingStream -> TrackingAction.RECORDING
            is AvodPlayable -> TrackingAction.AVOD
            is ReplayStream -> TrackingAction.REPLAY
            is VodTrailerStream -> TrackingAction.VOD
            is TimeshiftStream2 -> TrackingAction.TIMESHIFT
            is VodMovieStream -> TrackingAction.VOD
            is VodEpisodeStream -> TrackingAction.VOD
            is TimeshiftStream -> TrackingAction.LPVR_TIMESHIFT
            else -> null
        }
        trackingHelper.trackEvent(
            null,
            null,
            TrackingScreens.APP_START,
            trackingValue,
            "app_start"
        )
    }

    /**
     * Same mapping for resume by params; the when has no else, so it must cover every
     * WatchIntentParams subtype, and adding a subtype without a branch will not compile.
     */
    private fun trackResumeWatch(resumeBehaviorWatch: ResumeBehaviorWatch) {
        val trackingValue = when (resumeBehaviorWatch.params) {
            is LiveWatchIntentParams -> TrackingAction.LIVE
            is RecordingWatchIntentParams -> TrackingAction.RECORDING
            is AvodWatchIntentParams -> TrackingAction.AVOD
            is ReplayWatchIntentParams -> TrackingAction.REPLAY
            is VodTrailerWatchIntentParams -> TrackingAction.VOD
            is TimeshiftWatchIntentParams -> TrackingAction.TIMESHIFT
            is VodMovieWatchIntentParams -> TrackingAction.VOD
            is VodEpisodeWatchIntentParams -> TrackingAction.VOD
            is LocalRecordingWatchIntentParams -> TrackingAction.LOCAL_RECORDING
            is LpvrTimeshiftWatchIntentParam -> TrackingAction.LPVR_TIMESHIFT
        }
        trackingHelper.trackEvent(
            null,
            null,
            TrackingScreens.APP_START,
            trackingValue,
            "app_start"
        )
    }

    /**
     * Starts playback from an already built WatchIntent, skipping factory validation and the view
     * check; unlike startWatch it shows no loading state and leaves the resume subscription alone,
     * and failures go through onResumeError into handleWatchError.
     */
    fun startWatchIntent(watchIntent: WatchIntent): Unit {
        watchSubscription?.dispose()
        watchSubscription = watchManager.createPlayable(watchIntent)
            .subscribeOn(SchedulerProvider.trampolineOrIoScheduler())
            .observeOn(SchedulerProvider.trampolineOrComputationScheduler())
            .subscribe(
                { onPlayableReady(it) },
                { onResumeError(it) }
            )
    }

    /**
     * Entry point for all watchX methods and for resume by params; does nothing while no view is
     * attached.
     */
    fun startWatch(watchIntentParams: WatchIntentParams): Unit {
        if (view == null) return
        view?.showLoading()
        logStreamReceivedEventUseCase.logRequest(watchIntentParams)
        // Cancels any pending resume decision so it cannot later replace this explicit request.
        resumeSubscription?.dispose()

        watchSubscription?.dispose()
        // The factory builds a WatchIntentResult from the params and the current cast state, and
        // toPlayableResult turns it into a PlayableResult. A validation failure therefore arrives
        // in handlePlayableResult, while thrown errors reach onWatchError.
        watchSubscription = watchIntentFactory.createWatchIntent(
            params = watchIntentParams,
            castState = castWrapper.castState()
        )
            .flatMap { toPlayableResult(it) }
            .subscribeOn(SchedulerProvider.trampolineOrIoScheduler())
            .observeOn(SchedulerProvider.trampolineOrComputationScheduler())
            .subscribe(
                { handlePlayableResult(it) },
                { onWatchError(it) }
            )
    }

    override fun onStart() {
        // Loads language names off the main thread; the job is kept so onDestroy can cancel it.
        startJob = scope.launch(Dispatchers.IO) {
            languageNamesUseCase.load()
        }
    }

    override fun detachView() {
        view = null
    }

    fun attachView(view: PlayerView) {
        this.view = view
    }

    /**
     * Only a positive startTime reaches ResumeUseCase, as Parameters(true, startTime); the default
     * -1 and 0 both send null. Example: startResumeBehavior(120000L) sends Parameters(true,
     * 120000), and startResumeBehavior() sends null.
     */
    fun startResumeBehavior(startTime: Long = -1L, showDialog: Boolean = false) {
        val parameter = if (startTime > 0) ResumeUseCase.Parameters(true, startTime) else null
        resumeSubscription?.dispose()
        // debounce lets a decision through only after 300 ms without a newer one, so a burst of
        // emissions yields just the last.
        resumeSubscription =
            resumeUseCase.resume(parameter)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.trampolineOrComputationScheduler())
                .subscribe { handleResumeBehavior(showDialog, it) }
    }

    override fun onDestroy() {
        // Forwards destroy to PlayerLifecycleHelper first, then releases both subscriptions and
        // cancels the language load.
        PlayerLifecycleHelper.onDestroy(this)
        resumeSubscription?.dispose()
        watchSubscription?.dispose()
        startJob?.cancel()
    }

    /**
     * Returns the use case's Completable; nothing in this presenter subscribes to it.
     */
    fun logStreamReceived(playable: Playable): Completable =
        logStreamReceivedEventUseCase.log(playable)

    fun watchAvod(
        avodVideo: AvodVideo,
        trackingContext: TrackingObject?,
        startTime: Long,
        skipConfirmation: Boolean,
        enforceClearStream: Boolean
    ) {
        // skipConfirmation goes into the constructor; enforceClearStream is set on the params
        // after construction, before startWatch reads them.
        startWatch(
            AvodWatchIntentParams(avodVideo, trackingContext, startTime, skipConfirmation).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchLive(
        cid: String,
        trackingObject: TrackingObject?,
        skipConfirmation: Boolean,
        enforceClearStream: Boolean
    ) {
        // LiveWatchIntentParams takes only the cid and tracking object, so both flags are set
        // afterwards in apply.
        startWatch(
            LiveWatchIntentParams(cid, trackingObject).apply {
                this.skipConfirmation = skipConfirmation
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchLpvrTimeshift(lpvrTimeshiftWatchIntentParam: LpvrTimeshiftWatchIntentParam) {
        // The caller builds the LPVR timeshift params itself, and they go to startWatch unchanged.
        startWatch(lpvrTimeshiftWatchIntentParam)
    }

    fun watchReplay(
        programBaseInfo: ProgramInfo,
        trackingObject: TrackingObject?,
        startTime: Long,
        startOver: Boolean,
        skipConfirmation: Boolean,
        enforceClearStream: Boolean,
        replayAdState: ReplayAdType
    ) {
        // ReplayAdPolicy.isReplayable reduces the ad state to a boolean, which is passed as the
        // fourth constructor argument, ahead of startOver.
        startWatch(
            ReplayWatchIntentParams(
                programBaseInfo, trackingObject, startTime,
                replayAdHelper.isReplayable(replayAdState), startOver
            ).apply {
                this.skipConfirmation = skipConfirmation
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchRecording(
        recordingInfo: RecordingInfo,
        trackingObject: TrackingObject?,
        startTime: Long,
        skipConfirmation: Boolean,
        enforceClearStream: Boolean
    ) {
        // Same shape as watchAvod: skipConfirmation in the constructor, enforceClearStream set
        // afterwards.
        startWatch(
            RecordingWatchIntentParams(recordingInfo, trackingObject, startTime, skipConfirmation).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchTimeshift(
        cid: String,
        trackingObject: TrackingObject?,
        startTime: Long,
        timeshiftSettings: Int,
        skipConfirmation: Boolean,
        enforceClearStream: Boolean
    ) {
        // timeshiftSettings is passed through as given; the presenter does not interpret it.
        startWatch(
            TimeshiftWatchIntentParams(
                cid,
                trackingObject,
                startTime,
                timeshiftSettings,
                skipConfirmation
            ).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchVodEpisode(
        vodEpisodePlayableData: VodEpisodePlayableData,
        status: VodStatus?,
        trackingObject: TrackingObject?,
        startTime: Long,
        enforceClearStream: Boolean
    ) {
        // VOD episode, movie and trailer params take no skipConfirmation here, and status may be
        // null.
        startWatch(
            VodEpisodeWatchIntentParams(
                vodEpisodePlayableData,
                status,
                trackingObject,
                startTime
            ).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchVodMovie(
        vodMovie: VodMovie,
        status: VodStatus?,
        term: Term?,
        trackingObject: TrackingObject?,
        startTime: Long,
        enforceClearStream: Boolean
    ) {
        // term and status are both nullable and are handed to the params unchanged.
        startWatch(
            VodMovieWatchIntentParams(vodMovie, status, term, trackingObject, startTime).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    fun watchVodTrailer(
        vodTrailerInfo: VodTrailerInfo,
        trackingObject: TrackingObject?,
        startTime: Long,
        enforceClearStream: Boolean
    ) {
        startWatch(
            VodTrailerWatchIntentParams(
                vodTrailerInfo, trackingObject, startTime
            ).apply {
                this.enforceClearStream = enforceClearStream
            }
        )
    }

    /**
     * Saved state, activity results, pause and resume are delegated to PlayerLifecycleHelper with
     * this presenter; stop goes to PlayerStopHelper instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        PlayerLifecycleHelper.onSaveInstanceState(this, outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PlayerLifecycleHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        PlayerLifecycleHelper.onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onPause() {
        PlayerLifecycleHelper.onPause(this)
    }

    override fun onResume() {
        PlayerLifecycleHelper.onResume(this)
    }

    override fun onStop() {
        PlayerStopHelper.onStop(this)
    }

    /**
     * Success path of startWatchIntent; unlike handlePlayableResult, it does not flush batched
     * tracking events.
     */
    private fun onPlayableReady(playable: Playable) {
        view?.showPlayable(playable)
    }

    /**
     * Errors from startWatchIntent share the watch error handling.
     */
    private fun onResumeError(throwable: Throwable) {
        handleWatchError(throwable)
    }

    /**
     * Transform a WatchIntentResult to a PlayableResult
     *
     * @param watchIntentResult acquired from WatchIntentFactory
     * @return single with PlayableResult, either Error containing the initial WatchIntentResult
     * or PlayableSuccess as successful result
     */
    private fun toPlayableResult(watchIntentResult: WatchIntentResult): Single<out PlayableResult> {
        // Exhaustive over the two result kinds. A created intent maps to the WatchManager playable
        // wrapped as PlayableSuccess, and a validation error becomes an immediate
        // PlayableResultError, so within this step only playable creation can signal an error.
        return when (watchIntentResult) {
            is WatchIntentCreated -> watchIntentResult.run {
                watchManager.createPlayable(watchIntent).map { it.wrapPlayable() }
            }

            is ValidationError -> Single.just(PlayableResultError(watchIntentResult))
        }
    }

    private fun Playable.wrapPlayable(): PlayableSuccess = PlayableSuccess(this)

    private fun handlePlayableResult(playableResult: PlayableResult) {
        when (playableResult) {
            is PlayableSuccess -> {
                // Shows the playable before flushing the batched tracking events through
                // trackingDispatcher.
                view?.showPlayable(playableResult.playable)

                // Send batched analytics events
                trackingDispatcher.flush()
            }

            is PlayableResultError -> when (playableResult.watchIntentResult) {
                is ValidationError -> playableResult.watchIntentResult.run {
                    // Only a wrapped ValidationError reaches showValidationError; any other
                    // wrapped result is ignored.
                    showValidationError(validationResult)
                }
                else -> {
                }
            }
        }
    }

    private fun onWatchError(e: Throwable) {
        handleWatchError(e)
    }

    private fun handleResumeBehavior(
        showDialog: Boolean,
        resumeBehavior: ResumeBehavior
    ) {
        // Drops the decision once the view's host is finishing; a missing view does not return
        // here, so channel restore and tracking still run and only the view calls do nothing.
        if (view?.isFinishing == true) {
            return
        }

        when (resumeBehavior) {
            is ResumeBehaviorPlay -> {
                // Play: the resolved playable is shown at once, with no loading state or
                // validation, and its channel is restored.
                view?.showPlayable(resumeBehavior.playable)
                restoreSelectedChannelUseCase.restore(resumeBehavior.playable.channelId)
                trackResumePlay(resumeBehavior)
            }

            is ResumeBehaviorWatch -> {
                // Watch: the channel is restored before startWatch, which validates the params
                // and, when a view is attached, disposes this resume subscription, so no later
                // resume decision follows.
                restoreChannelFor(resumeBehavior.params)
                startWatch(resumeBehavior.params)
                trackResumeWatch(resumeBehavior)
            }

            is ResumeBehaviorShow -> {
                // Show: the view decides how to offer resuming, with showDialog passed through
                // from startResumeBehavior.
                view?.showResumeOption(showDialog)
                trackAppStart()
            }

            is ResumeBehaviorNone -> Unit
        }
    }

    /**
     * Shows the specific message for the three known errors, then always reports NoWatchError,
     * also for any other validation result.
     */
    private fun showValidationError(result: ValidationResult) {
        when (result) {
            is HiQNeededError -> view?.showHiQNeeded()
            is WifiNeededError -> view?.showWifiNeeded()
            is ChannelUnavailableError -> view?.showChannelUnavailable()
            else -> Unit
        }
        view?.showWatchError(NoWatchError)
    }

    /**
     * The two payload checks are independent. A movie intent opens the movie by id and title, an
     * episode intent opens the episode by episode id, series id and title, and any other payload
     * shows nothing.
     */
    private fun handleZapiVodError(e: ZapiException) {
        (e.payload as? VodMovieWatchIntent)?.vodMovie?.let {
            view?.showVodMovie(it.id, it.title)
        }
        (e.payload as? VodEpisodeWatchIntent)?.vodEpisodePlayableData?.let {
            view?.showVodEpisode(it.episodeId, it.seriesId, it.title)
        }
    }

    /**
     * Only a CompositeException is inspected; any other throwable is logged and nothing is shown.
     * Each ZapiException inside is handled by its error code, and non-Zapi members are skipped.
     */
    private fun handleWatchError(e: Throwable) {
        Logger.error(HOST_TAG, "Watch error", e)
        // Copied to a local so the null check smart-casts, since the property is a var and could
        // change between reads.
        val view = view
        if (view != null) {
            val ce = e as? CompositeException
            ce?.exceptions?.forEach {
                (it as? ZapiException)?.let { ze ->
                    when (ze.errorCode) {
                        // 411 reports RecordingNotAvailable with the recording's cid, but only
                        // when the payload is a RecordingWatchIntent whose recording info and cid
                        // are present; otherwise nothing is shown.
                        411 -> {
                            val watchIntent: RecordingWatchIntent? = ze.payload as? RecordingWatchIntent
                            watchIntent?.recordingInfo?.cid?.let {
                                view.showWatchError(RecordingNotAvailable(it))
                            }
                        }
                        436 -> view.showZapiError(ze)
                        // 545 and 584 open the VOD item from the payload instead of showing an
                        // error message.
                        545, 584 -> handleZapiVodError(ze)
                        else -> {
                            // Other codes always show the ZAPI error, and the generic NoWatchError
                            // is added first unless the exception suppresses it. Example: code 500
                            // with isWatchErrorSuppressed false yields
                            // showWatchError(NoWatchError) and then showZapiError.
                            if (!ze.isWatchErrorSuppressed) {
                                view.showWatchError(NoWatchError)
                            }
                            view.showZapiError(ze)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used by handleWatchError.
         */
        private const val HOST_TAG = "PlayerHostPresenter"
    }
}
