/*
 * Presenter for the guide tabs screen that records the page-open event, sets the "now" button's
 * visibility on the view as pages change, and loads or reshows banner ads. showAds is the entry
 * point for ads: it reuses the last loaded AdModel when one exists and a view is attached, and
 * otherwise calls loadAds, which cancels any earlier request first. dispose also cancels a pending
 * ad request.
 */
package com.lanvonex.mobile.components.guide

import android.view.View
import io.reactivex.disposables.Disposable
import mvp.BasePresenter
import scheduling.RxSchedulers
import analytics.events.PageOpenEvent
import rx.subscribeToClient
import com.lanvonex.core.component.ads.AdDeviceType
import com.lanvonex.core.component.ads.AdModel
import com.lanvonex.core.component.ads.DeviceAdsProvider
import com.lanvonex.core.service.response.AdResponse
import session.SessionManager
import tracking.ZTracker

class GuideTabPresenter(
    private val guideAdsUseCase: DeviceAdsProvider,
    private val zSessionManager: SessionManager,
    private val zTracker: ZTracker
) : BasePresenter<GuideTabPresenter.GuideView>() {

    interface GuideView {
        fun setNowButtonVisibility(visibility: Int)
        fun removeAdViews()
        fun showAd(adResponse: AdResponse)
    }

    private var adsResponse: AdModel? = null
    private var adDisposable: Disposable? = null
    /**
     * Remembered so that returning to the first page can restore the button after the second page
     * hid it.
     */
    private var nowButtonShown: Boolean = false

    fun trackScreenView() {
        zTracker.track(PageOpenEvent.GuidePage)
    }

    fun onPageSelected(position: Int) {
        view?.let {
            // Position 0 shows the button only if it was marked shown, position 1 always hides it,
            // and other positions leave it unchanged.
            if (position == 0 && nowButtonShown) {
                it.setNowButtonVisibility(View.VISIBLE)
            }
            if (position == 1) {
                it.setNowButtonVisibility(View.INVISIBLE)
            }
        }
    }

    private fun loadAds(isTablet: Boolean) {
        adDisposable?.dispose()
        adDisposable = guideAdsUseCase.getAdsForDevice(if (isTablet) AdDeviceType.TABLET else AdDeviceType.PHONE)
            .observeOn(RxSchedulers.mainThread())
            .subscribeToClient {
                adsResponse = it
                view?.showAd(it.first)
            }
    }

    override fun dispose() {
        super.dispose()
        adDisposable?.dispose()
    }

    fun showAds(isTabletUi: Boolean, isAdsVisible: Boolean) {
        // When the session disallows ads nothing happens, not even removal of ad views already
        // shown.
        if (!zSessionManager.isAdsAllowed()) {
            return
        }
        // Ads are removed only on phones where ads are not visible; tablets always get an ad shown
        // or loaded.
        if (!isAdsVisible && !isTabletUi) {
            view?.removeAdViews()
        } else {
            val loadedAdsResponses = adsResponse?.first
            if (loadedAdsResponses != null && view != null) {
                view?.showAd(loadedAdsResponses)
            } else {
                loadAds(isTabletUi)
            }
        }
    }

    fun setNowButtonShown(shown: Boolean) {
        nowButtonShown = shown
        view?.setNowButtonVisibility(if (shown) View.VISIBLE else View.INVISIBLE)
    }
}
