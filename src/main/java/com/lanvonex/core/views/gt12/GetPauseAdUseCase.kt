/*
 * Finds the first ad entry whose videoAdType is "pause" and combines its URL and offset into a
 * PauseAd.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.views.PauseAd
import xl.w_2

class GetPauseAdUseCase {

    fun getPauseAd(adsInfo: List<AdInfo>?): w_2<PauseAd> {
        return getPauseAdUrl(adsInfo).S(
                getPauseAdOffset(adsInfo),
                { url, offset -> PauseAd(offset, url) }
        )
    }

    private fun getPauseAdUrl(adsInfo: List<AdInfo>?): w_2<String> {
        // A null list or no pause entry gives an empty URL here and offset 0 below.
        return w_2.v(adsInfo?.find { it.videoAdType == "pause" }?.vastUrl ?: "")
    }

    private fun getPauseAdOffset(adsInfo: List<AdInfo>?): w_2<Int> {
        return w_2.v(adsInfo?.find { it.videoAdType == "pause" }?.offset ?: 0)
    }
}
