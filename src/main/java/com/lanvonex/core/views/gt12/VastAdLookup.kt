package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.AdInfo
import xl.w_2

/**
 * VAST ad lookup: extracts VAST URL from AdInfo and resolves its configured max duration (in seconds)
 * for the first ad entry with videoAdType "bcff" and a non-blank VAST URL. Returns 0 when no matching ad is found or duration is missing.
 */
class VastAdLookup {

    /**
     * maxDuration is nullable, but createVastUrlInfo always passes a non-null Int.
     */
    data class VastUrlInfo(val url: String, val maxDuration: Int?)
    /**
     * An empty string stands for no matching ad.
     */
    fun findVastUrl(adInfoList: List<AdInfo>?): w_2<String> {
                        return w_2.v(findFirstVastAd(adInfoList)?.vastUrl ?: "")
    }


    fun findMaxDuration(adInfoList: List<AdInfo>?): w_2<Int> {
        val adVast = findFirstVastAd(adInfoList)

        return w_2.v(adVast?.maxDurationInSeconds ?: 0)
    }

    fun findVastUrlWithDuration(adInfoList: List<AdInfo>?): w_2<VastUrlInfo> {
        // URL and duration each rescan the list but pick the same first match, so both describe
        // the same ad.
        return findVastUrl(adInfoList)
            .S(findMaxDuration(adInfoList)) { url, maxDuration -> createVastUrlInfo(url, maxDuration) }
    }

    private fun createVastUrlInfo(url: String, maxDuration: Int): VastUrlInfo {
        return VastUrlInfo(url, maxDuration)
    }

    private fun findFirstVastAd(adInfoList: List<AdInfo>?): AdInfo? {
        return adInfoList?.firstOrNull { adInfo ->
            adInfo.videoAdType == "bcff" && adInfo.vastUrl.isNotBlank()
        }
    }
}
