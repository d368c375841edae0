/*
 * Guide screen with two tabs, the guide and favorites, that adds a "now" button and fills an ad
 * container on top of the shared tabs fragment. The presenter is attached in onAttach and disposed
 * in onDetach, and onViewCreated forces an ad decision for the current orientation. After that,
 * configuration changes repeat the decision only when the orientation differs. Clicks on the now
 * button go to the current tab when it implements NowButtonListener, while the presenter sets the
 * button's visibility through setNowButtonVisibility.
 */
package com.lanvonex.mobile.components.guide

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import base.Presenter
import app.config2.ViewIds
import com.sak.player.R
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.components.common.BaseTabsFragment
import com.lanvonex.mobile.models.DrawerItem
import ads.ui.MobileBannerAdType
import ads.ui.PublisherAdManager
import banners.AdView
import tabs.TabFragment
import app.vod.orderoptions.FragmentComponent
import javax.inject.Inject
import javax.inject.Provider

class GuideTabsFragment : BaseTabsFragment(), GuideTabPresenter.GuideView {

    companion object Factory {
        fun newInstance(): GuideTabsFragment {
            return GuideTabsFragment()
        }
    }

    @Inject
    lateinit var guideTabFragmentPresenter: GuideTabPresenter

    @Inject
    lateinit var publisherAdViewBuilderProvider: Provider<PublisherAdManager>

    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.fragment_tabs_with_ads

    override fun getTitleResId(): Int = R.string.guide

    override val drawerItem = DrawerItem.GUIDE

    override val isAdsEnabled = false

    override fun getPresenter(): Presenter = guideTabFragmentPresenter

    override fun getScreenTrackingObject(): Tracking.TrackingObject = Tracking.Screen.GUIDE

    override fun getTabs(): List<TabFragment> {
        return listOf(GuideFragment.newInstance(), GuideFavoritesFragment.newInstance())
    }

    private var lastOrientation: Int? = null

    /**
     * Implemented by tab fragments that want to react to the now button.
     */
    interface NowButtonListener {
        fun onNowClicked()
    }

    private fun addNowButton(inflater: LayoutInflater, group: ViewGroup?, view: View) {
        val nowButtonView = inflater.inflate(R.layout.guide_fragment_now_button_layout, group, false)

        // Copies the inflated size params into CoordinatorLayout params so the button can be
        // anchored to the bottom end corner.
        val layoutParams = CoordinatorLayout.LayoutParams(nowButtonView.layoutParams)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END

        val mainView = view.findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout)
        mainView.addView(nowButtonView, layoutParams)
    }

    fun setNowButtonShown(isShown: Boolean) {
        guideTabFragmentPresenter.setNowButtonShown(isShown)
    }

    override fun setNowButtonVisibility(visibility: Int) {
        // Does nothing when the fragment has no view or the layout has no now button.
        view?.findViewById<Button>(ViewIds.nowButton)?.visibility = visibility
    }

    override fun onPageScrolled(position: Int) {
        super.onPageScrolled(position)
        // The scrolled position is forwarded as a page selection, so the presenter's position
        // checks run on each scroll callback.
        guideTabFragmentPresenter.onPageSelected(position)
    }

    override fun showAd(adResponse: AdResponse) {
        // A builder is taken from the provider on each call, and the banner is loaded before the
        // container is touched.
        val adView = publisherAdViewBuilderProvider.get().apply {
            setVisibilityFlags(visibilityControlled = true, collapseParent = false)
        }.loadAd(MobileBannerAdType, adResponse)
        view?.findViewById<FrameLayout>(ViewIds.adContainer)?.let { frameLayout ->
            for (i in frameLayout.childCount - 1 downTo 0) {
                val child = frameLayout.getChildAt(i)
                if (child is AdView) {
                    child.destroy()
                    frameLayout.removeView(child)
                }
            }
            frameLayout.addView(adView)
        }
    }

    /**
     * Called on phones when the orientation is not portrait.
     */
    override fun removeAdViews() {
        // Tablets keep their ad even when the presenter asks for removal.
        if (isTabletUi()) {
            return
        }
        view?.findViewById<FrameLayout>(ViewIds.adContainer)?.let { frameLayout ->
            val childCount = frameLayout.childCount
            for (i in childCount - 1 downTo 0) {
                val view = frameLayout.getChildAt(i)
                if (view is AdView) {
                    view.destroy()
                    frameLayout.removeView(view)
                }
            }
        }
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        guideTabFragmentPresenter.attachView(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onOrientationChanged(newConfig.orientation)
    }

    private fun onOrientationChanged(orientation: Int) {
        // A null last orientation means no decision has been made yet, which forces the first call
        // through.
        if (lastOrientation == null || orientation != lastOrientation) {
            lastOrientation = orientation
            // Portrait counts as ads visible; for example, a phone rotated to landscape passes
            // false and its ad views are removed.
            guideTabFragmentPresenter.showAds(isTabletUi(), orientation == Configuration.ORIENTATION_PORTRAIT)
        }
    }

    private fun isTabletUi() = resources.getBoolean(R.bool.tablet_ui)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The now button is added and wired only when the base class returned a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.let {
            addNowButton(inflater, container, it)
        }

        view?.let {
            val nowButton = it.findViewById<Button>(ViewIds.nowButton)
            nowButton?.setOnClickListener {
                // Resolved at click time, so the tab current when tapped gets the call; a tab that
                // does not implement NowButtonListener ignores it.
                val fragment = currentFragment as? NowButtonListener
                fragment?.onNowClicked()
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after attachView so showAds can reach this fragment as the presenter view; a view
        // rebuilt on Back gets the ad again.
        lastOrientation = null
        onOrientationChanged(resources.configuration.orientation)
        guideTabFragmentPresenter.trackScreenView()
    }

    override fun onDetach() {
        super.onDetach()
        guideTabFragmentPresenter.dispose()
    }
}
