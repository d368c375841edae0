/*
 * Drives the mini detail panel and a side ad shown next to the player. Every trigger (playback,
 * fullscreen, the setting, watch state, cast routes) feeds updateLayoutState. That method merges
 * the change with the current playable into a LayoutState and reports whether anything differs;
 * only then do updateView and loadAds run. updateView picks a detail fragment for the playable,
 * looking up the current program asynchronously for live and timeshift streams, while loadAds
 * requests a side ad and swaps it into the view. Listeners are registered in onStart and removed
 * in onStop, and pending requests and the ad are disposed in onDestroy.
 */
package com.lanvonex.mobile.components.detail

import adview.AdView
import ads.ui.PublisherAdManager
import ads.ui.TvSideAdType
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.Fragment
import androidx.mediarouter.media.MediaRouter
import com.sak.player.R
import com.lanvonex.core.component.ads.AdsRepository
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.WatchManager
import jalnenix.CastManager
import events.EventBus
import io.reactivex.disposables.Disposable
import javax.inject.Provider
import player.PlayerListener
import presenter.BasePresenter
import schedulers.RxSchedulers
import session.SessionManager
import app.stream.AvodPlayable
import app.stream.LivePlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.TimeshiftStream2

class DetailsPresenter(
    private val resources: Resources,
    private val watchManager: WatchManager,
    private val miniDetailRepository: MiniDetailRepository,
    private val zSessionManager: SessionManager,
    private val publisherAdViewBuilder: Provider<PublisherAdManager>,
    private val adsRepository: AdsRepository,
    private val jalnenixManager: CastManager,
    private val detailsFragmentFactory: DetailsFragmentFactory
) : BasePresenter<DetailsPresenter.PresenterView>(), WatchManager.Listener, CastManager.CastListener {

    private var adView: AdView? = null
    private var adDisposable: Disposable? = null
    private var programDisposable: Disposable? = null
    /**
     * Starts with mini details disallowed. Only onMiniDetailsSettingChanged changes that flag, so
     * no details or ads appear until it runs with the resource set to true.
     */
    private var layoutState = LayoutState(
        layoutAllowsMiniDetails = false,
        isFullscreen = false,
        adPlaying = false,
        isCasting = false,
        playable = null
    )

    /**
     * Passed to each new ad view as its ad listener: when the player closes the ad is torn down,
     * and when the player attaches the ad is shown.
     */
    private val playerListener = object : PlayerListener() {
        override fun onPlayerClosed(errorCode: Int) {
            clearAdView()
        }

        override fun onPlayerAttached() {
            val detailView = adView ?: return
            val view = view ?: return
            view.setAdVisibility(View.VISIBLE)

            // An ad view that already has a parent is not added again, since Android throws when
            // adding a view that has a parent; a repeated attach only makes the ad visible again.
            if (detailView.parent != null) return
            view.addAdView(detailView)
        }
    }

    interface PresenterView {
        fun isPlaceholderShown(): Boolean
        fun clearContent()
        fun setAdVisibility(visibility: Int)
        fun showFragment(fragment: Fragment)
        fun setVisibility(visibility: Int)
        fun removeAdView(adView: AdView)
        fun addAdView(adView: AdView)
    }

    fun onPlaybackStarted() {
        // Marks an ad as playing, so loadAds then clears the side ad because its first condition
        // fails. The view is not updated, because adPlaying does not affect it.
        if (!updateLayoutState(adPlaying = true)) return
        loadAds()
    }

    fun onPlaybackStopped() {
        if (!updateLayoutState(adPlaying = false)) return
        updateView()
        loadAds()
    }

    /**
     * Destroys the ad before removing it, and sets visibility to GONE even when no ad existed.
     */
    private fun clearAdView() {
        adView?.let {
            it.destroy()
            view?.removeAdView(it)
        }

        adView = null
        view?.setAdVisibility(View.GONE)
    }

    fun setFullscreen(fullscreen: Boolean) {
        if (!updateLayoutState(fullscreen = fullscreen)) return
        updateView()
    }

    /**
     * Shows the mini details of the current playable, or hides them when the layout state does not allow it.
     */
    private fun updateView() {
        // Leaves the view as it is when there is no playable and the placeholder is shown.
        if (shouldHideDetails()) return

        val playable = layoutState.playable
        // Example: with details allowed, not fullscreen and a ReplayStream playable, the channel
        // details are shown; switching to fullscreen clears and hides the panel.
        if (layoutState.layoutAllowsMiniDetails && !layoutState.isFullscreen && playable != null) {
            showPlayable(playable)
        } else {
            view?.clearContent()
            view?.setVisibility(View.GONE)
        }
    }

    private fun showPlayable(playable: Playable) {
        when (playable) {
            is ReplayStream -> showChannelDetails(playable.channelId, playable.programInfo.programId)
            is RecordingStream -> showChannelDetails(playable.channelId, playable.recordingInfo.programId)
            is AvodPlayable -> showAvodDetails(playable.avodVideo)
            is LivePlayable, is TimeshiftStream2 -> {
                // Cancels an older lookup so a late response for a previous channel cannot
                // overwrite this one. With no channel id it returns early, and the view keeps its
                // current content.
                programDisposable?.dispose()
                programDisposable = miniDetailRepository.getNowProgram(playable.channelId ?: return)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.trampolineOrComputationScheduler())
                    .subscribe(
                        { showChannelDetails(it.cid, it.programId) },
                        { showEmptyState() }
                    )
            }
            else -> showEmptyState()
        }
    }

    private fun showChannelDetails(cid: String?, programId: Long) {
        // Example: cid "" or programId 0 gives no fragment and hides the panel. Type 0 is passed
        // here, whereas DetailsActivity passes 1.
        val fragment = if (cid.isNullOrBlank() || programId <= 0) null
            else detailsFragmentFactory.createChannelFragment(cid, programId, 0)

        fragment?.let {
            view?.showFragment(it)
            view?.setVisibility(View.VISIBLE)
        } ?: showEmptyState()
    }

    private fun showAvodDetails(video: AvodVideo) {
        detailsFragmentFactory.createAvodFragment(video, 0).let {
            view?.showFragment(it)
            view?.setVisibility(View.VISIBLE)
        }
    }

    private fun showEmptyState() {
        view?.clearContent()
        view?.setVisibility(View.GONE)
    }

    private fun shouldHideDetails(): Boolean {
        // Without an attached view it reports false, so updateView goes on and its null-safe view
        // calls do nothing.
        val view = view ?: return false
        return layoutState.playable == null && view.isPlaceholderShown()
    }

    private fun updateLayoutState(
        layoutAllowed: Boolean? = null,
        fullscreen: Boolean? = null,
        adPlaying: Boolean? = null,
        casting: Boolean? = null
    ): Boolean {

        val layoutAllowsMiniDetails = layoutAllowed ?: layoutState.layoutAllowsMiniDetails
        val isFullscreen = fullscreen ?: layoutState.isFullscreen
        val isAdPlaying = adPlaying ?: layoutState.adPlaying
        val isCasting = casting ?: layoutState.isCasting
        // The playable is re-read on every call, so a call with no arguments picks up a playable
        // change. While casting it is forced to null, which keeps loadAds from requesting ads and
        // makes updateView clear the panel unless the placeholder is shown.
        val playable = if (isCasting) null else watchManager.currentPlayable

        val newState = LayoutState(
            layoutAllowsMiniDetails,
            isFullscreen,
            isAdPlaying,
            isCasting,
            playable
        )

        // Returning false on an equal state lets callers skip redundant view rebuilds and ad
        // requests; this relies on LayoutState.equals and the playable's own equals.
        if (newState == layoutState) return false
        layoutState = newState
        return true
    }

    fun onMiniDetailsSettingChanged() {
        // Reads the boolean resource on each call, so a configuration with a different value takes
        // effect the next time this runs.
        if (!updateLayoutState(layoutAllowed = resources.getBoolean(R.bool.showMiniDetails))) return
        updateView()
        loadAds()
    }

    private fun loadAds() {
        // All four conditions must hold; otherwise any current ad is removed. For example, an
        // inactive session with a playable present still clears the ad.
        if (
            !layoutState.adPlaying &&
            layoutState.playable != null &&
            layoutState.layoutAllowsMiniDetails &&
            zSessionManager.isSessionActive
        ) {
            // Disposing the earlier request keeps two responses from both building ad views.
            adDisposable?.dispose()
            adDisposable = adsRepository.getTvSideAds(layoutState.playable?.channelId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.trampolineOrComputationScheduler())
                .subscribe(
                    { adResponse ->
                        clearAdView()
                        // The old ad is cleared before the new one is built, so at most one ad
                        // view is held; it is added to the view later through
                        // playerListener.onPlayerAttached.
                        adView = publisherAdViewBuilder.get()
                            .setAdListener(playerListener)
                            .setVisibilityFlags(false, false)
                            .loadAd(TvSideAdType, adResponse)
                    },
                    { /* errors are ignored */ }
                )
        } else {
            clearAdView()
        }
    }

    /**
     * Registration here pairs with removal in onStop, so callbacks arrive only while the presenter
     * is started.
     */
    override fun onStart() {
        EventBus.register(this)
        watchManager.addListener(this)
        jalnenixManager.addListener(this)
    }

    override fun onStop() {
        EventBus.unregister(this)
        watchManager.removeListener(this)
        jalnenixManager.removeListener(this)
    }

    override fun onPause() {
        EventBus.pause(this)
        adView?.pause()
    }

    override fun onResume() {
        EventBus.resume(this)
        adView?.resume()
    }

    /**
     * Disposing both subscriptions keeps late responses from touching the presenter after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        adDisposable?.dispose()
        programDisposable?.dispose()
        adView?.destroy()
    }

    override fun onStateChanged() {
        // Called with no overrides, so only a change of the watch manager's current playable can
        // make the state differ.
        if (!updateLayoutState()) return
        updateView()
        loadAds()
    }

    override fun onPlayableChanged() {
    }

    override fun onRoutesAdded(routes: List<MediaRouter.RouteInfo>?) {
    }

    override fun onRoutesUpdated(routes: List<MediaRouter.RouteInfo>?) {
        // Casting counts as soon as the selected route is connecting, which clears the playable in
        // the layout state.
        if (!updateLayoutState(casting = jalnenixManager.isSelectedRouteConnecting())) return
        updateView()
        loadAds()
    }

    /**
     * Hand-written value class whose equals and hashCode cover all five fields, which is what lets
     * updateLayoutState detect a no-op.
     */
    class LayoutState(
        val layoutAllowsMiniDetails: Boolean,
        val isFullscreen: Boolean,
        val adPlaying: Boolean,
        val isCasting: Boolean,
        val playable: Playable?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LayoutState) {
                return false
            }

            if (layoutAllowsMiniDetails != other.layoutAllowsMiniDetails) {
                return false
            }
            if (isFullscreen != other.isFullscreen) {
                return false
            }
            if (adPlaying != other.adPlaying) {
                return false
            }
            if (isCasting != other.isCasting) {
                return false
            }
            if (playable != other.playable) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Example: with only layoutAllowsMiniDetails true and a null playable, 1 is multiplied
            // by 31 four times, giving 923521; all false with a null playable gives 0.
            var result = if (layoutAllowsMiniDetails) 1 else 0
            result = 31 * result + (if (isFullscreen) 1 else 0)
            result = 31 * result + (if (adPlaying) 1 else 0)
            result = 31 * result + (if (isCasting) 1 else 0)
            result = 31 * result + (playable?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LayoutState(" +
                "layoutAllowsMiniDetails=$layoutAllowsMiniDetails, " +
                "isFullscreen=$isFullscreen, " +
                "adPlaying=$adPlaying, " +
                "isCasting=$isCasting, " +
                "playable=$playable)"
        }
    }
}
