package com.lanvonex.core.player

import analytics.events.AdCompleteEvent
import analytics.events.AdRequestEvent
import analytics.events.AdResponseEvent
import analytics.events.AdStartEvent
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import tracking.ZTracker

/** Reports the player's ads to the ad trackers: requests, starts, completions and errors, with the ad type. */
open class AdTrackingReporter(private val zTracker: ZTracker) {

    private var adType: String? = null

    fun setAdType(adType: String?) {
        this.adType = adType
    }

    /** Ads were asked for at [position] ("preroll", or "bcff" for the ads before fast-forwarding). */
    fun onAdsRequested(position: String) {
        zTracker.track(AdRequestEvent(null, null, null, adType ?: position))
    }

    fun onAdEvent(adEvent: AdEvent) {
        val ad = adEvent.ad ?: return
        when (adEvent.type) {
            AdEvent.AdEventType.STARTED ->
                zTracker.track(AdStartEvent(null, null, ad.adId, adType, ad.adPodInfo?.adPosition?.toString()))
            AdEvent.AdEventType.COMPLETED ->
                zTracker.track(AdCompleteEvent(null, null, ad.adId, adType, ad.adPodInfo?.adPosition?.toString(), ad.duration.toString()))
            else -> Unit
        }
    }

    fun onAdError(adErrorEvent: AdErrorEvent) {
        zTracker.track(AdResponseEvent(null, null, null, adType, responseError = adErrorEvent.error?.message))
    }

    fun onAdBreakEnded() {
        adType = null
    }
}
