/*
 * Mobile player screen on top of PlayerFragment. The player view is looked up by
 * ViewIds.mobilePlayerView, and onViewCreated pushes the injected collaborators into it before
 * calling its own onViewCreated. The lifecycle callbacks forward to matching view hooks. The host
 * context, cast to PlayerViewListener in onAttach and cleared in onDetach, receives navigation
 * requests (series, movie, program, playable) and overlay changes. Watch intents go to
 * playerHostPresenter: timeshift ones directly, others only after the view confirms leaving the
 * current playback. The lateinit fields must be filled by injectDependencies before onViewCreated
 * reads them; reading one earlier throws.
 */
package com.lanvonex.mobile.fragments

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import app.cast3.CastWrapper
import channels.ChannelsDataSource
import chromecast.CastHelper
import com.sak.player.R
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.core.component.ads.AdsPresenter
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentFactory
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.PlayerFragment
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter
import com.lanvonex.mobile.views.MobilePlayerView
import com.lanvonex.mobile.views.ProgramEndPresenter
import com.lanvonex.mobile.views.zapping.PlayerSourceSelectors
import com.lanvonex.mobile.views.zapping.StreamInfoViewStateFactory
import settings.Variant
import config.StreamSettingsCache
import app.config2.ViewIds
import channels.ChannelsDataProvider
import app.vod.orderoptions.FragmentComponent
import jalnenix.CastCoordinator
import jalnenix.JalnenixManager
import app.injection.ZapiImageUrlFactory
import javax.inject.Inject
import javax.inject.Provider
import onboarding.EasycastOnboardingPresenter
import pin.YouthPinPresenter
import orchestration.PlaybackOrchestrator
import playercontrols.PlayerControlViewStateProvider
import playercontrols.StreamInfoViewStateProvider
import ads.ui.NetworkState
import ads.ui.PictureInPictureController
import ads.ui.SnackbarHelper
import ads.ui.StringResolver
import mobilerecording.MobileRecordingPresenter
import tracking2.TrackingDispatcher
import com.lanvonex.core.player.LocalStreamPlayer

class MobilePlayerFragment : PlayerFragment() {
    /**
     * Host activity seen as a listener; it is non-null only between onAttach and onDetach, so each
     * use goes through ?. and calls made while detached are dropped.
     */
    private var mobilePlayerViewListener: PlayerViewListener? = null
    /**
     * This field and those below are filled by fragmentComponent.inject in injectDependencies and
     * handed to the player view in onViewCreated.
     */
    @Inject
    lateinit var streamSettingsCache: StreamSettingsCache
    @Inject
    lateinit var castHelper: CastHelper
    @Inject
    lateinit var trackingHelper: TrackingDispatcher
    @Inject
    lateinit var connectivityProvider: NetworkState
    @Inject
    lateinit var stringProvider: StringResolver
    @Inject
    lateinit var channelsDataProvider: ChannelsDataProvider
    @Inject
    lateinit var channelsDataSource: ChannelsDataSource
    @Inject
    lateinit var jalnenixManager: JalnenixManager
    @Inject
    lateinit var castCoordinator: CastCoordinator
    @Inject
    lateinit var castWrapper: CastWrapper
    @Inject
    lateinit var jalnenixOnboardingPresenter: EasycastOnboardingPresenter
    @Inject
    lateinit var playerControlViewStateProvider: PlayerControlViewStateProvider
    @Inject
    lateinit var playerControlStreamInfoViewStateProvider: StreamInfoViewStateProvider
    @Inject
    lateinit var playbackOrchestrator: PlaybackOrchestrator
    @Inject
    lateinit var zappingFacade: PlayerSourceSelectors
    @Inject
    lateinit var programBaseInfoMapper: StreamInfoViewStateFactory
    @Inject
    lateinit var brandingDayAdPresenter: AdsPresenter
    @Inject
    lateinit var watchIntentFactory: WatchIntentFactory
    @Inject
    lateinit var variant: Variant
    @Inject
    lateinit var androidOSProvider: AndroidOs
    @Inject
    lateinit var pictureInPictureProvider: PictureInPictureController
    @Inject
    lateinit var mobileRecordingPresenter: MobileRecordingPresenter
    @Inject
    lateinit var zapiImageUrlFactory: ZapiImageUrlFactory
    @Inject
    lateinit var channelLogoUriFactory: ChannelLogoUriFactory
    /**
     * Providers rather than instances: get() is called on each onViewCreated, so each view
     * creation receives whatever instance the provider returns at that moment.
     */
    @Inject
    lateinit var mobileVideoControllerPresenterProvider: Provider<MobileVideoControllerPresenter>
    @Inject
    lateinit var youthPinPresenterProvider: Provider<YouthPinPresenter>
    @Inject lateinit var snackBarProvider: SnackbarHelper
    @Inject
    lateinit var localPlayer: LocalStreamPlayer
    @Inject
    lateinit var mobilePlayerPresenter: ProgramEndPresenter

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    public override fun getScreenTrackingObject(): Tracking.TrackingObject = Tracking.Screen.MobilePlayer

    override fun getLayoutResId(): Int = R.layout.fragment_vp

    /**
     * Looked up on every access, not cached, so it is null before the view exists and after it is
     * gone; the ?. calls on it then do nothing.
     */
    public override val playerView: MobilePlayerView?
        get() = view?.findViewById(ViewIds.mobilePlayerView)

    /**
     * This wrapper and the next four forward to the view and are no-ops while playerView is null.
     */
    fun onPlayerModeChanged(enabled: Boolean) {
        playerView?.setFullScreen(enabled)
    }

    fun showPlayer() {
        playerView?.showPlayer()
    }

    fun hidePlayer() {
        playerView?.onPlayerHidden()
    }

    fun pausePlayer() {
        playerView?.pausePlayer()
    }

    fun resumePlayer() {
        playerView?.resumePlayer()
    }

    /**
     * Timeshift params start at once. Any other kind asks the view to confirm leaving the playable
     * that was current when the call came in. Confirming starts the new watch; the other callback
     * reports the then-current playable back to the host.
     */
    override fun playWatchIntent(watchIntentParams: WatchIntentParams) {
        val playable = watchManager.currentPlayable
        if (watchIntentParams is TimeshiftWatchIntentParams) {
            playerHostPresenter.startWatch(watchIntentParams)
        } else {
            playerView?.confirmLeavingPlayback(
                watchIntentParams,
                playable,
                { playerHostPresenter.startWatch(watchIntentParams) },
                {
                    // Reads currentPlayable again inside the callback rather than using the
                    // captured one. Nothing is sent if there is no playable, no id, or no
                    // listener.
                    watchManager.currentPlayable?.id?.let { mobilePlayerViewListener?.onPlayableSelected(it) }
                }
            )
        }
    }

    /**
     * overlayVisible is not read: the view refreshes its controls either way, and the host is only
     * told that a change happened.
     */
    override fun onOverlayChanged(overlayVisible: Boolean) {
        playerView?.refreshControls()
        mobilePlayerViewListener?.onOverlayChanged()
    }

    /**
     * Returns the view's isPlayerPlaying, or false when there is no view.
     */
    override val isFullscreenActive: Boolean
        get() = playerView?.isPlayerPlaying ?: false

    /**
     * showSeries runs before showProgram, and a null programId is passed to showProgram unchanged.
     */
    override fun onSeriesSelected(seriesId: String, seasonId: String, programId: String?) {
        mobilePlayerViewListener?.showSeries(seriesId, seasonId)
        mobilePlayerViewListener?.showProgram(programId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated follows onViewCreated in the fragment lifecycle, so the view normally
        // exists and was already wired when gestures are set up.
        playerView?.setupGestures()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The unchecked cast throws ClassCastException if the host context does not implement
        // PlayerViewListener.
        mobilePlayerViewListener = context as PlayerViewListener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the host's action bar visibility after a configuration change (the full-screen
        // controls show without the action bar); skipped when detached.
        mobilePlayerViewListener?.let {
            val actionBarVisible = it.isActionBarVisible()
            playerView?.updateFullScreenControls(!actionBarVisible)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into the host's options-menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference on detach; later listener calls become no-ops until the
        // next onAttach.
        mobilePlayerViewListener = null
    }

    override fun onPause() {
        super.onPause()
        // Forwarded after the base has paused.
        playerView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Forwarded after the base has resumed.
        playerView?.onResume()
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun onStart() {
        super.onStart()

        playerView?.onViewStarted()

        // While castCoordinator reports casting, startResumeBehavior is skipped; the view's start
        // hook has already run either way.
        if (!castCoordinator.isCasting()) {
            playerHostPresenter.startResumeBehavior()
        }
    }

    /**
     * The view's stop hook, as onStart calls its start hook: it saves the playback state and stops
     * local playback, after the base has detached the view's presenter (so the stop is not taken
     * for the stream's end).
     */
    override fun onStop() {
        super.onStop()
        playerView?.onViewStopped()
    }

    override fun onDestroyView() {
        // Unlike the other hooks, the view is told before the base runs its own teardown.
        playerView?.onViewDestroyed()
        super.onDestroyView()
    }

    /**
     * A player opened again after a close is added to the shown window, whose view attaches it
     * (MobilePlayerView.onAttachedToWindow hands its activity to the picture-in-picture provider)
     * before onViewCreated runs: the view gets that provider as it is made.
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.also {
            // A null-safe lookup: if the base returns no view or the layout lacks the id, nothing
            // is set here.
            it.findViewById<MobilePlayerView>(ViewIds.mobilePlayerView)?.setPictureInPictureProvider(pictureInPictureProvider)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout has no view under ViewIds.mobilePlayerView. Every setter
        // below runs before the closing it.onViewCreated().
        playerView!!.let {
            it.setStreamSettingsCache(streamSettingsCache)
            it.setCastHelper(castHelper)
            it.setTrackingHelper(trackingHelper)
            it.setConnectivityProvider(connectivityProvider)
            it.setStringProvider(stringProvider)
            it.setChannelsDataProvider(channelsDataProvider)
            it.setChannelsDataSource(channelsDataSource)
            // alertDialogProvider and toastProvider are not declared in this class; they come
            // through its supertype.
            it.setAlertDialogProvider(alertDialogProvider)
            it.toastProvider = toastProvider
            it.setJalnenixManager(jalnenixManager)
            it.setCastCoordinator(castCoordinator)
            it.setCastWrapper(castWrapper)
            it.setJalnenixOnboardingPresenter(jalnenixOnboardingPresenter)
            it.setPlayerControlViewStateProvider(playerControlViewStateProvider)
            it.setPlayerControlStreamInfoViewStateProvider(playerControlStreamInfoViewStateProvider)
            it.setPlaybackOrchestrator(playbackOrchestrator)
            it.setZappingFacade(zappingFacade)
            it.setProgramBaseInfoMapper(programBaseInfoMapper)
            it.setBrandingDayAdPresenter(brandingDayAdPresenter)
            it.setWatchIntentFactory(watchIntentFactory)
            it.setVariant(variant)
            it.setAndroidOSProvider(androidOSProvider)
            // The same provider is also set in onCreateView, before the view could attach to a
            // window.
            it.setPictureInPictureProvider(pictureInPictureProvider)
            it.setZapiImageUrlFactory(zapiImageUrlFactory)
            it.setChannelLogoUriFactory(channelLogoUriFactory)
            // A new get() on each view creation.
            it.setMobileVideoControllerPresenter(mobileVideoControllerPresenterProvider.get())
            it.setMobileRecordingPresenter(mobileRecordingPresenter)
            it.setYouthPinPresenter(youthPinPresenterProvider.get())
            it.setSnackBarProvider(snackBarProvider)
            // Passes the listener stored by onAttach, which precedes onViewCreated.
            it.setMobilePlayerViewListener(mobilePlayerViewListener)
            it.setLocalPlayer(localPlayer)
            // The fragment itself is handed over as the pin-protection listener through its class
            // hierarchy.
            it.setOnPinProtectionListener(this)
            it.setMobileViewPresenter(mobilePlayerPresenter)
            it.setFragmentManager(fragmentManager)
            // Runs last, so the view starts with every value above already set.
            it.onViewCreated()
        }
    }

    override fun onMovieSelected(movieId: String, programId: String?) {
        mobilePlayerViewListener?.showMovie(movieId)
        // Same order as onSeriesSelected: showMovie first, then showProgram with a possibly null
        // programId.
        mobilePlayerViewListener?.showProgram(programId)
    }

    /**
     * The host context must implement this, since onAttach casts to it. It extends the view's own
     * listener, so the same object can be handed to setMobilePlayerViewListener.
     */
    interface PlayerViewListener : MobilePlayerView.MobilePlayerViewListener {
        fun onPlayableSelected(playableId: String)

        fun onOverlayChanged()

        fun showSeries(seriesId: String, seasonId: String)

        fun showMovie(movieId: String)

        fun showProgram(programId: String?)

        /**
         * Read in onConfigurationChanged; true turns the full-screen controls off, and false turns
         * them on.
         */
        fun isActionBarVisible(): Boolean
    }

    companion object {

        /**
         * Builds the fragment with no arguments bundle.
         */
        fun newInstance(): MobilePlayerFragment {
            return MobilePlayerFragment()
        }
    }
}
