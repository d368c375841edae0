/*
 * Abstract fragment that hosts a player view supplied by subclasses and connects it to
 * PlayerHostPresenter. When the view is created, it hands the injected collaborators to the view.
 * It attaches both presenters in onStart and detaches them in onStop. Every start*Playback
 * callback goes straight to the matching presenter watch method. Playables, errors and watch
 * intents returned by the host are routed back to the view. After PIN entry, the pending watch
 * intent is restarted with the PIN attached.
 */
package com.lanvonex.core.player

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.config2.BasePresenter
import app.config2.Refreshable
import app.injection.ProgramInfoHelper
import util.subscribeAndIgnore
import app.player.ads.ReplayAdType
import scheduler.RxSchedulers
import ads.ui.DialogHelper
import pin.PinEntryListener
import pin.PinInputLocked
import pin.PinInputPrompt
import pin.PinInputStateProvider
import pin.PinInputUnlocked
import com.sak.player.R
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.PlayerControlsView
import com.lanvonex.core.views.PlayerPresenter
import com.lanvonex.core.views.WatchIntentListener
import com.lanvonex.network_util.exceptions.ZapiException
import toast.ToastProvider
import fragment.BaseFragment
import javax.inject.Inject

abstract class PlayerFragment : BaseFragment(), PlayerHostCallbacks, PinEntryListener, WatchIntentListener {

    /**
     * BaseFragment drives its lifecycle through this host presenter.
     */
    override fun getPresenter(): BasePresenter = playerHostPresenter

    @Inject
    lateinit var playerHostPresenter: PlayerHostPresenter
    @Inject lateinit var watchManager: WatchManager
    @Inject lateinit var epgRepository: EpgRepository
    @Inject lateinit var programInfoHelper: ProgramInfoHelper
    @Inject lateinit var playerViewPresenter: PlayerPresenter
    @Inject lateinit var pinInputStateProvider: PinInputStateProvider
    @Inject
    lateinit var alertDialogProvider: DialogHelper
    /**
     * Injected as a nullable field, but onViewCreated unwraps it with !!, so it must be injected
     * before the view is created or that call throws.
     */
    @Inject @JvmField
    var lanvonexPlayerControl: LanvonexPlayerControl? = null
    @Inject
    lateinit var toastProvider: ToastProvider

    /**
     * Provided by the subclass; while it is null, every view-directed call here is skipped through
     * the safe call.
     */
    abstract val playerView: PlayerControlsView?
    private var shopListener: Refreshable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context becomes the shop listener only if it implements Refreshable; otherwise
        // it stays null and the view and upgrade dialog get null.
        shopListener = context as? Refreshable
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener keeps the view from holding the host context after the view is
        // torn down; the recall timer is stopped in the same step.
        playerView?.openShopListener = null
        playerView?.stopRecallTimer()
    }

    override fun onStart() {
        super.onStart()
        // The host presenter is attached before the view's presenter, and onStop detaches them in
        // the reverse order.
        playerHostPresenter.attachView(this)
        playerView?.attachPresenter()
    }

    override fun onStop() {
        super.onStop()
        playerView?.detachPresenter()
        playerHostPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wiring runs after the base class has created the view, so playerView can already return
        // it; none of these fields are set before this point.
        playerView?.apply {
            epgRepository = this@PlayerFragment.epgRepository
            lanvonexPlayerControl = this@PlayerFragment.lanvonexPlayerControl!!
            programInfoHelper = this@PlayerFragment.programInfoHelper
            playerViewPresenter = this@PlayerFragment.playerViewPresenter
            playerWatchListener = this@PlayerFragment
            openShopListener = this@PlayerFragment.shopListener
            pinInputStateProvider = this@PlayerFragment.pinInputStateProvider
        }
    }

    override fun showOpenShop() {
        alertDialogProvider.showUpgradeDialog(shopListener)
    }

    override fun stopPlayer() {
        playerView?.onStreamEnded()
    }

    override fun playPlayable(playable: Playable) {
        // The stream log runs on the io scheduler and its result is ignored, so playback starts at
        // once without waiting for or failing on the log call.
        playerHostPresenter.logStreamReceived(playable)
                .observeOn(RxSchedulers.trampolineOrComputationScheduler())
                .subscribeOn(RxSchedulers.io())
                .subscribeAndIgnore()
        playerView?.startPlayback(playable)
    }

    override fun showConnectivityError() {
        toastProvider.showToast(R.string.invalid_connectivity_title, Toast.LENGTH_SHORT)
    }

    override fun onWatchError(watchError: StringProvider) {
        // The error is passed to the view as a player event, so NoWatchError and other
        // StringProvider values are shown the same way.
        playerView?.bindPlayerEvent(watchError)
    }

    override fun onZapiError(zapiException: ZapiException) {
        playerView?.showZapiError(zapiException)
    }

    override fun showWatchIntent() {
        // Only acts when the current PIN input state carries a watch intent; with none, nothing is
        // shown.
        pinInputStateProvider.getState().watchIntent?.let {
            playerView?.handleWatchIntent(it)
        }
    }

    /**
     * Like the other start*Playback overrides below, this passes every argument unchanged to the
     * presenter and returns its result.
     */
    override fun startLivePlayback(cid: String, trackingObject: Tracking.TrackingObject?, resume: Boolean, restart: Boolean) =
            playerHostPresenter.watchLive(cid, trackingObject, resume, restart)

    override fun startTimeshiftPlayback(
            cid: String,
            trackingObject: Tracking.TrackingObject?,
            trackFrom: Long,
            bufferMargin: Int,
            resume: Boolean,
            restart: Boolean
    ) =
            playerHostPresenter.watchTimeshift(cid, trackingObject, trackFrom, bufferMargin, resume, restart)

    override fun startRecordingPlayback(
            recordingInfo: RecordingInfo,
            trackingObject: Tracking.TrackingObject?,
            startPosition: Long,
            resume: Boolean,
            restart: Boolean
    ) = playerHostPresenter.watchRecording(recordingInfo, trackingObject, startPosition, resume, restart)

    override fun startReplayPlayback(
            programBaseInfo: ProgramInfo,
            trackingObject: Tracking.TrackingObject?,
            trackFrom: Long,
            resume: Boolean,
            replayAdState: ReplayAdType,
            restart: Boolean,
            showAds: Boolean
    ) = playerHostPresenter.watchReplay(programBaseInfo, trackingObject, trackFrom, resume, restart, showAds, replayAdState)

    override fun startAvodPlayback(
            avodVideo: AvodVideo,
            avodTracking: Tracking.TrackingObject?,
            trackFrom: Long,
            resume: Boolean,
            restart: Boolean
    ) = playerHostPresenter.watchAvod(avodVideo, avodTracking, trackFrom, resume, restart)

    override fun startLpvrTimeshiftPlayback(lpvrTimeshiftWatchIntentParam: LpvrTimeshiftWatchIntentParam) {
        playerHostPresenter.watchLpvrTimeshift(lpvrTimeshiftWatchIntentParam)
    }

    override fun startVodMoviePlayback(
            vodMovie: VodMovie,
            vodStatus: VodStatus?,
            term: Term?,
            trackingObject: Tracking.TrackingObject?,
            startPosition: Long,
            resume: Boolean
    ) =
            playerHostPresenter.watchVodMovie(vodMovie, vodStatus, term, trackingObject, startPosition, resume)

    override fun startVodEpisodePlayback(vodEpisodePlayableData: VodEpisodePlayableData,
                                         vodStatus: VodStatus?,
                                         trackingObject: Tracking.TrackingObject?,
                                         startPosition: Long,
                                         resume: Boolean
    ) = playerHostPresenter.watchVodEpisode(vodEpisodePlayableData, vodStatus, trackingObject, startPosition, resume)

    override fun startVodTrailerPlayback(
            vodTrailerInfo: VodTrailerInfo,
            trackingObject: Tracking.TrackingObject?,
            startPosition: Long,
            resume: Boolean
    ) =
            playerHostPresenter.watchVodTrailer(vodTrailerInfo, trackingObject, startPosition, resume)

    override fun dismissAlertDialog() {
        alertDialogProvider.showWifiRequiredDialog()
    }

    /**
     * Public entry point for starting a watch intent from outside; the PIN flow below also
     * re-enters playback through it.
     */
    fun startWatch(watchIntent: WatchIntent) {
        playerHostPresenter.startWatchIntent(watchIntent)
    }

    override fun onYouthProtectionPin(youthProtectionPin: String) {
        // Locked, unlocked and prompt states each get the pending intent copied with the entered
        // PIN and restarted. Any other state, or a state with no intent, ignores the PIN.
        when(val pinInputState = pinInputStateProvider.getState()) {
            is PinInputLocked, is PinInputUnlocked, is PinInputPrompt ->
                pinInputState.watchIntent?.copyWithPin(youthProtectionPin)?.let {
                    startWatch(it)
                }
            else -> Unit
        }
    }

    override fun onPlaybackStopped() {
        // The view is passed even when null, so the watch manager must accept a missing view.
        watchManager.onPlaybackStopped(playerView)
    }
}
