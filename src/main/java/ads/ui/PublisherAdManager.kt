/*
 * Loads an ad into a g6.e_2 view that is set up through chained setters before loadAd is called.
 * The first loadAd takes the view from setAdView or from the provider, then keeps it for later
 * calls. Every load installs innerListener on the view. innerListener shows or hides the view on
 * load or failure, records a tracking event on load, and then forwards each callback to the
 * caller's listener. The sizes come from the view's current size, then from rules for each ad
 * type, then from the response. The targeting pairs are the response's custom parameters followed
 * by the extra parameters.
 */
package ads.ui

import android.content.res.Resources
import android.view.View
import com.sak.player.R
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.tracking.Tracking.TrackingAction
import com.lanvonex.core.tracking.Tracking.TrackingScreens
import logging.Logger
import tracking2.TrackingDispatcher
import java.util.HashMap

class PublisherAdManager(
    private val publisherAdViewProvider: mm.a_2<g6.e_2>,
    private val resources: Resources,
    private val pixelConverter: PixelConverter,
    private val trackingHelper: TrackingDispatcher,
    private val publisherAdRequestBuilderProvider: AdRequestBuilderProvider
) {
    private var preferLargest = false
    private var visibilityControlled = true
    private var collapseParent = false
    private var publisherAdView: g6.e_2? = null
    private var adListener: f6.a_2? = null
    private var extraTargetingParams: Map<String, String> = HashMap()
    private var adType: AdType? = null
    /**
     * Failure hides the view only when visibilityControlled is set, whereas a successful load
     * always shows both the view and its parent.
     */
    private val innerListener = object : f6.a_2() {
        override fun g(errorCode: Int) {
            Logger.d(tag, "Ad type $adType failed to load with code: $errorCode")
            if (visibilityControlled) {
                val adViewParent = publisherAdView?.parent
                // With collapseParent set, the parent View is hidden instead of the ad view. When
                // the parent is missing or not a View, the ad view itself is hidden.
                if (collapseParent && adViewParent != null && adViewParent is View) {
                    adViewParent.visibility = View.GONE
                } else {
                    publisherAdView?.visibility = View.GONE
                }
            }
            adListener?.g(errorCode)
        }

        override fun j() {
            Logger.d(tag, "Ad type $adType loaded")
            publisherAdView?.visibility = View.VISIBLE
            val adViewParent = publisherAdView?.parent
            if (adViewParent != null && adViewParent is View) {
                adViewParent.visibility = View.VISIBLE
            }
            trackingHelper.trackEvent(
                category = null,
                action = null,
                primaryObject = TrackingScreens.ADS,
                secondaryObject = TrackingAction.AD_LOADED,
                label = adType?.serialized
            )
            adListener?.j()
        }

        override fun f() {
            adListener?.f()
        }

        override fun i() {
            adListener?.i()
        }

        override fun l() {
            adListener?.l()
        }
    }

    fun loadAd(adType: AdType, adResponse: AdResponse): g6.e_2 {
        this.adType = adType
        val publisherAdRequestBuilder = publisherAdRequestBuilderProvider.createBuilder()
        val publisherAdView = this.publisherAdView ?: publisherAdViewProvider.get()
        // A listener given through setAdListener wins. Otherwise the view's current listener is
        // adopted, unless it is innerListener from an earlier load, since adopting it would make
        // innerListener forward to itself.
        adListener = adListener ?: publisherAdView.adListener?.takeIf { it !== innerListener }
        publisherAdView.adUnitId = adResponse.getAdUnitId()
        publisherAdView.adListener = innerListener
        // When the view already reports a size, that size becomes the only one set, and the rules
        // for each ad type are skipped.
        val adSize = publisherAdView.adSize
        val adSizes = resolveAdSizes(adSize, adType, adResponse)
        // A null result leaves the view's sizes untouched.
        if (adSizes != null) {
            publisherAdView.setAdSizes(*adSizes)
        }
        // Add the targeting info of the ad response
        val targetInfo = adResponse.getTargetInfo()
        if (targetInfo != null) {
            val customTargetingParameters = targetInfo.customTargetingParameters
            if (customTargetingParameters != null) {
                for ((key, value) in customTargetingParameters) {
                    publisherAdRequestBuilder.a(key, value)
                }
            }
        }
        // Add the extra targeting info
        for ((key, value) in extraTargetingParams) {
            publisherAdRequestBuilder.a(key, value)
        }
        publisherAdView.b(publisherAdRequestBuilder.b())
        // Stored so that later calls reuse the same view instead of asking the provider again.
        this.publisherAdView = publisherAdView
        return publisherAdView
    }

    private fun resolveAdSizes(
        currentSize: f6.d_2?,
        adType: AdType,
        adResponse: AdResponse
    ): Array<f6.d_2>? {
        // The checks run in order, and the first match decides. Any other ad type uses the sizes
        // listed in the response.
        return when {
            currentSize != null -> arrayOf(currentSize)
            adType == HubAdType -> pickAdSize(adResponse, preferLargest)
            adType == SponsoredHeaderAdType -> arrayOf(createFullWidthSize())
            adType == BrandingDayAdType -> arrayOf(f6.d_2.k)
            else -> adResponse.getAdSizes()
        }
    }

    /**
     * Starts from the first entry and compares each later entry's first number with c() of the
     * current pick. It replaces the pick on strictly greater numbers when preferLargest is set,
     * and on strictly smaller ones otherwise, so ties keep the earlier entry. A missing or empty
     * list gives null.
     */
    private fun pickAdSize(adResponse: AdResponse, preferLargest: Boolean): Array<f6.d_2>? {
        val sizesList = adResponse.getSizesList()
        if (sizesList == null || sizesList.isEmpty()) {
            return null
        }
        var adSize = f6.d_2.d // Just to initialize
        adSize = f6.d_2(sizesList[0][0], sizesList[0][1])
        for (i in 1 until sizesList.size) {
            if (preferLargest) {
                if (sizesList[i][0] > adSize.c()) {
                    adSize = f6.d_2(sizesList[i][0], sizesList[i][1])
                }
            } else {
                if (sizesList[i][0] < adSize.c()) {
                    adSize = f6.d_2(sizesList[i][0], sizesList[i][1])
                }
            }
        }
        return arrayOf(adSize)
    }

    /**
     * The width comes from the screen width passed through pixelConverter. The height is 160 when
     * tablet_ui is set and 100 otherwise.
     */
    private fun createFullWidthSize(): f6.d_2 {
        val df = resources.displayMetrics
        val wid = pixelConverter.convert(df.widthPixels)
        return f6.d_2(wid, if (resources.getBoolean(R.bool.tablet_ui)) 160 else 100)
    }

    fun setVisibilityFlags(
        visibilityControlled: Boolean,
        collapseParent: Boolean
    ): PublisherAdManager {
        this.visibilityControlled = visibilityControlled
        this.collapseParent = collapseParent
        return this
    }

    fun setPreferLargest(preferLargest: Boolean): PublisherAdManager {
        this.preferLargest = preferLargest
        return this
    }

    /**
     * Set before loadAd, so that loadAd keeps this listener instead of adopting the view's.
     */
    fun setAdListener(adListener: f6.a_2): PublisherAdManager {
        this.adListener = adListener
        return this
    }

    fun setExtraTargetingParams(extraTargetingParams: Map<String, String>): PublisherAdManager {
        this.extraTargetingParams = extraTargetingParams
        return this
    }

    /**
     * A view given here is used instead of one from the provider.
     */
    fun setAdView(publisherAdView: g6.e_2): PublisherAdManager {
        this.publisherAdView = publisherAdView
        return this
    }

    companion object {
        private val tag = PublisherAdManager::class.java.simpleName
    }
}
