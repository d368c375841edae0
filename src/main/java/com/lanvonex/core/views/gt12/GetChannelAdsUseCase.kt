/*
 * Builds the ChannelAds settings for a channel id. Channel details are fetched first; then the
 * fast-forward decision, the VAST URL with its duration, and the pause ad are combined into one
 * AdsResult. That AdsResult is merged with the overlay flag and marker flags from the same
 * details. AdsResult only carries the three combined values between these two steps, and an ad id
 * is generated each time a ChannelAds is built.
 */
package com.lanvonex.core.views.gt12

import ads.ui.AdIdHolder
import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.service.response.ChannelDetailsResponseV4
import com.lanvonex.core.views.ChannelAds
import com.lanvonex.core.views.PauseAd
import xl.w_2

class GetChannelAdsUseCase(
        private val channelDetailsUseCase: ChannelDetailsRepository,
        private val fastForwardUseCase: FastForwardAllowedUseCase,
        private val additionalAdsUseCase: VastAdLookup,
        private val pauseAdUseCase: GetPauseAdUseCase,
        private val adIdProvider: AdIdHolder) {
    /**
     * bcffAd holds the VAST URL and offset holds that URL's duration, not the pause ad offset.
     */
    class AdsResult(val allowFfw: Boolean, val bcffAd: String, val offset: Int?, val pauseAd: PauseAd)

    fun getChannelAds(cid: String, isFastForwardEnabled: Boolean, isMarkerCheckRequired: Boolean, adsInfo: List<AdInfo>?): w_2<ChannelAds> {
        return channelDetailsUseCase
                .getChannelDetails(cid)
                .p { buildAds(isFastForwardEnabled, isMarkerCheckRequired, adsInfo, it) }
    }

    private fun buildAds(isFastForwardEnabled: Boolean, isMarkerCheckRequired: Boolean, adsInfo: List<AdInfo>?, channelDetailsResponse: ChannelDetailsResponseV4): w_2<ChannelAds> {
        return w_2.Q(
                fastForwardUseCase.isFastForwardAllowed(isFastForwardEnabled, isMarkerCheckRequired, channelDetailsResponse.markerHandlingInfo),
                additionalAdsUseCase.findVastUrlWithDuration(adsInfo),
                pauseAdUseCase.getPauseAd(adsInfo),
                { allowFfw, (vastUrl, vastUrlDuration), (offset, adUrl) ->
                    AdsResult(allowFfw, vastUrl, vastUrlDuration, PauseAd(offset, adUrl))
                }).w {
            val markerHandlingInfo = channelDetailsResponse.markerHandlingInfo
            // Missing marker handling info turns off both auto skip and nonlinear ad support.
            ChannelAds(
                    requiresOverlay = channelDetailsResponse.isGt12BV,
                    allowFastForward = it.allowFfw,
                    allowAutoSkip = markerHandlingInfo?.adBreakSkipAllowed ?: false,
                    bcffVastAdUrl = it.bcffAd,
                    vastTimeSliceDuration = it.offset,
                    pauseAd = it.pauseAd,
                    nonlinearAdsSupported = markerHandlingInfo?.adCuesAllowed ?: false
            ).also { adIdProvider.generateAdId() }
        }
    }
}
