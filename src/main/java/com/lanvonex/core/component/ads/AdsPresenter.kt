/*
 * Shows a branding-day ad around the player's video layout while conditions allow, and removes it
 * otherwise. Player, cast and lifecycle events each merge one change into a LayoutState, and only
 * a real change re-runs maybeShowAd, which either requests branding-day ads or removes the current
 * ad. Removal restores the constraint snapshot taken in attachView and waits for the next layout
 * pass before a new ad is built. The ad's listener then places the ad and resizes the video pager
 * beside it.
 */
package com.lanvonex.core.component.ads

import android.content.res.Resources
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import am.c_2
import ads.ui.BrandingDayAdType
import ads.ui.PublisherAdManager
import lifecycle.LifecycleTracker
import com.sak.player.R
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.service.retrofit.WatchManager
import d1.m_2
import jalnenix.CastManager
import player.PlayerListener
import adview.AdView
import mm.a_2
import session.SessionManager
import presenter.BasePresenter
import rx.RxSchedulers

class AdsPresenter(
    private val resources: Resources,
    private val adsRepository: AdsRepository,
    private val watchManager: WatchManager,
    private val zSessionManager: SessionManager,
    private val adViewBuilderProvider: a_2<PublisherAdManager>,
    private val pixelConverter: PixelConverter,
    private val jalnenixManager: CastManager
) : BasePresenter<AdsPresenter.AdsView>(), CastManager.CastListener {

    /**
     * What the presenter needs from its host: the layout that ads are measured against, whether
     * the player is on screen, and callbacks for unbinding and placing an ad.
     */
    interface AdsView {
        val videoPlayerRootLayout: ConstraintLayout?
        val isPlayerVisible: Boolean

        fun bindAd(adView: AdView)

        fun layoutAd(adView: AdView?, width: Int, height: Int)
    }

    /**
     * The player's [AdsView]: it puts the ad's view into its branding-day container at the size
     * the layout gives and takes it out again when the ad is removed.
     */
    interface AdContainer : AdsView {
        fun addAdView(adView: AdView, width: Int, height: Int)

        fun removeAdView(adView: AdView)

        /** Refreshes the stream info the container shows (when a pause ad's interval is over). */
        fun refreshStreamInfo()

        /** The player shows while its video layout is on screen. */
        override val isPlayerVisible: Boolean
            get() = videoPlayerRootLayout?.isShown == true

        /**
         * The presenter calls bindAd only while removing an ad, so the container maps it to taking
         * the view out.
         */
        override fun bindAd(adView: AdView) = removeAdView(adView)

        override fun layoutAd(adView: AdView?, width: Int, height: Int) {
            // layoutAd can arrive with no ad loaded, and then nothing is added.
            if (adView != null) addAdView(adView, width, height)
        }
    }

    /**
     * The loaded ad, set by showAd and cleared by removeAd. Pause, resume and destroy are
     * forwarded to it.
     */
    private var adHandle: AdView? = null
    /**
     * Handle of the newest branding-day request, replaced on each request in maybeShowAd.
     */
    private var adDisposable: c_2? = null

    data class LayoutState(
        val landscapeAd: Boolean,
        val portraitAd: Boolean,
        val isFullscreen: Boolean,
        val isPlaying: Boolean,
        val isCasting: Boolean
    )

    /**
     * All fields start false, so no ad shows until applyBrandingDay sets an orientation and
     * playback is reported.
     */
    private var layoutState = LayoutState(
        landscapeAd = false,
        portraitAd = false,
        isFullscreen = false,
        isPlaying = false,
        isCasting = false
    )

    /**
     * Snapshot of the video layout's constraints, taken in attachView and reapplied whenever an ad
     * is removed, so the pager returns to its own size.
     */
    private val constraintSet = ConstraintSet()

    private fun attachLayoutListener(action: () -> Unit) {
        /**
         * Without a view or layout there is no layout pass to wait for, so the action runs at
         * once.
         */
        val layout = view?.videoPlayerRootLayout ?: return action()

        constraintSet.applyTo(layout)

        /**
         * The action runs after the restored constraints have been laid out, so measurements taken
         * inside it see the layout without the ad.
         */
        layout.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(layout, action))
    }

    /**
     * Destroys the current ad, takes its view out, restores the layout and calls onRemoved after
     * the next layout pass. With no ad, onRemoved runs immediately. maybeShowAd passes showAd
     * here, so a new ad is built only once the old one is gone.
     */
    private fun removeAd(onRemoved: () -> Unit = {}) =
        adHandle?.let { ad ->
            ad.destroy()
            view?.bindAd(ad)
            attachLayoutListener(onRemoved)

            adHandle = null
        } ?: onRemoved()

    private fun updateLayoutState(
        landscapeAd: Boolean? = null,
        portraitAd: Boolean? = null,
        isFullscreen: Boolean? = null,
        isPlaying: Boolean? = null,
        isCasting: Boolean? = null
    ): Boolean {
        // Each null argument keeps the old field, so callers pass only what changed. Data-class
        // equality then compares all five fields.
        val oldState = layoutState
        val newState = LayoutState(
            landscapeAd = landscapeAd ?: oldState.landscapeAd,
            portraitAd = portraitAd ?: oldState.portraitAd,
            isFullscreen = isFullscreen ?: oldState.isFullscreen,
            isPlaying = isPlaying ?: oldState.isPlaying,
            isCasting = isCasting ?: oldState.isCasting
        )
        // Returns true only for an actual change. For example, onContentPlaying while isPlaying is
        // already true returns false and skips maybeShowAd.
        return (newState != oldState).also { shouldUpdate ->
            if (shouldUpdate) {
                layoutState = newState
            }
        }
    }

    /**
     * Builds and loads a branding-day ad for the response. It does nothing when there is no view,
     * no layout, no visible player or no orientation flag.
     */
    private fun showAd(response: AdResponse) {
        val view = view ?: return

        val layout = view.videoPlayerRootLayout ?: return

        // Don't show an ad while the player is not visible.
        if (!view.isPlayerVisible) return

        // Landscape wins when both flags are set, and with neither flag no ad is built.
        val orientation = if (layoutState.landscapeAd) {
            "landscape"
        } else if (layoutState.portraitAd) {
            "portrait"
        } else {
            return
        }

        val targetParams = HashMap<String, String>().apply {
            put("orientation", orientation)
            // Sizes are sent in dp, converted from the layout's measured pixels after the
            // restoring layout pass.
            put("native_height", pixelConverter.toDp(layout.measuredHeight).toString())
            put("native_width", pixelConverter.toDp(layout.measuredWidth).toString())
        }

        // A fresh builder is taken for every ad, and playerListener receives its callbacks.
        adHandle = adViewBuilderProvider.get()
                .setAdListener(playerListener)
            .setVisibilityFlags(false, false)
            .setExtraTargetingParams(targetParams)
                .loadAd(BrandingDayAdType, response)
    }

    /**
     * True when nothing is current or the current playable is not live. A null isLive counts as
     * not live.
     */
    private fun isNotWatching() = watchManager.currentPlayable?.isLive != true

    /**
     * An ad is requested only with a session, no casting, no fullscreen, an orientation flag set,
     * playback running and no live playable. If any condition fails, the current ad is removed.
     */
    private fun maybeShowAd() {
        if (zSessionManager.hasSession() &&
            !layoutState.isCasting &&
            !layoutState.isFullscreen &&
            (layoutState.landscapeAd || layoutState.portraitAd) &&
            layoutState.isPlaying &&
            isNotWatching()
        ) {

            // The handle of any earlier request goes through D before the new handle replaces it.
            adDisposable?.D()

            adDisposable = adsRepository
                .getBrandingDayAds()
                .H(RxSchedulers.io())
                .x(RxSchedulers.mainThread())
                .F({ removeAd { showAd(it) } }, { })
        } else {
            removeAd()
        }
    }

    override fun attachView(view: AdsView) {
        super.attachView(view)

        // The snapshot is the layout as attached, before any ad changes it.
        constraintSet.clone(view.videoPlayerRootLayout)
    }

    override fun onRoutesUpdated(routes: List<m_2.i_2>?) {
        // isCasting is taken from isSelectedRouteConnecting.
        if (updateLayoutState(isCasting = jalnenixManager.isSelectedRouteConnecting())) {
            maybeShowAd()
        }
    }

    override fun onRoutesAdded(routes: List<m_2.i_2>?) {
        // no-op
    }

    fun onVideoClosed() {
        // Marks playback as stopped, and if it was running, this removes the ad.
        if (updateLayoutState(isPlaying = false)) {
            maybeShowAd()
        }
    }

    override fun onStart() {
        LifecycleTracker.trackStart(this)
        // Route callbacks reach this presenter only between onStart and onStop.
        jalnenixManager.addListener(this)
    }

    override fun onStop() {
        LifecycleTracker.trackStop(this)
        jalnenixManager.removeListener(this)
    }

    override fun onPause() {
        LifecycleTracker.trackPause(this)
        // The loaded ad follows the host's pause and resume.
        adHandle?.pause()
    }

    override fun onResume() {
        LifecycleTracker.trackResume(this)
        adHandle?.resume()
    }

    override fun detachView() {
        super.detachView()
        adDisposable?.D()
        adHandle?.destroy()
    }

    fun onContentPlaying() {
        if (updateLayoutState(isPlaying = true)) {
            maybeShowAd()
        }
    }

    fun onFullScreenChanged(enabled: Boolean) {
        // Entering fullscreen removes the ad. Leaving it may request one again if the other
        // conditions hold.
        if (updateLayoutState(isFullscreen = enabled)) {
            maybeShowAd()
        }
    }

    fun applyBrandingDay() {
        // Both orientation flags come from resources. If either changes, the ad conditions are
        // checked again.
        val orientationChanged = updateLayoutState(
            landscapeAd = resources.getBoolean(R.bool.branding_day_landscape),
            portraitAd = resources.getBoolean(R.bool.branding_day_portrait)
        )

        if (orientationChanged) {
            maybeShowAd()
        }
    }

    /** A video ad plays instead of the content: like the end of playback, this removes the ad. */
    fun onAdPlaying() {
        if (updateLayoutState(isPlaying = false)) {
            maybeShowAd()
        }
    }

    /** The player is hidden: like the end of playback, this removes the ad. */
    fun onPlayerHidden() {
        if (updateLayoutState(isPlaying = false)) {
            maybeShowAd()
        }
    }

    /** The player view goes: the pending request is cancelled and the ad destroyed. */
    override fun release() = detachView()

    fun onCastingStopped() {
        // Only isPlaying changes here. isCasting still follows onRoutesUpdated.
        if (updateLayoutState(isPlaying = false)) {
            maybeShowAd()
        }
    }

    /**
     * One-shot listener: it removes itself before running the action, so later layout passes don't
     * run it again.
     */
    private class LayoutListener(
        private val layout: ConstraintLayout,
        private val action: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    }

    private val playerListener = object : PlayerListener() {
        // Any player state change removes the ad without requesting another. A new one comes only
        // after the next layout-state change.
        override fun onPlayerStateChanged(playerState: Int) = removeAd()

        override fun onVideoLayoutChanged() {
            val view = view ?: return
            val layout = view.videoPlayerRootLayout ?: return

            // For an AdContainer this adds the ad's view at the layout's full measured size.
            view.layoutAd(adHandle, layout.measuredWidth, layout.measuredHeight)

            // A separate ConstraintSet changes only the pager, so the snapshot field stays intact
            // for restoring.
            val constraintSet = ConstraintSet()
            // The pager is pinned top-right at 80% of the layout height, with its width set by the
            // 16:9 ratio. For example, a 900px layout gives a pager 720px high and 1280px wide.
            constraintSet.constrainHeight(
                R.id.fragment_vp_viewpager,
                (layout.measuredHeight * VIDEO_HEIGHT_SCALE).toInt()
            )
            constraintSet.constrainWidth(R.id.fragment_vp_viewpager, 0)
            constraintSet.setDimensionRatio(R.id.fragment_vp_viewpager, VIDEO_ASPECT_RATIO)
            constraintSet.connect(
                R.id.fragment_vp_viewpager,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                R.id.fragment_vp_viewpager,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT
            )
            constraintSet.applyTo(layout)
        }
    }

    companion object {
        private const val VIDEO_HEIGHT_SCALE = 0.8f
        private const val VIDEO_ASPECT_RATIO = "16:9"
    }
}
