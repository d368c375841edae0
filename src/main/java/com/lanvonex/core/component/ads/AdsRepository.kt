/*
 * Wraps the API's ad request with one method per ad style, each passing the style's serialized
 * form. Only getTvSideAds forwards a target, and the rest pass null.
 */
package com.lanvonex.core.component.ads

import com.lanvonex.core.model.AdStyle
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.service.retrofit.ZapiInterface
import xl.w_2

class AdsRepository(private val zapiInterface: ZapiInterface) {

    fun getBrandingDayAds(): w_2<AdResponse> =
            zapiInterface.getAds(AdStyle.BRANDING_DAY.serialized, null)

    fun getMobileBannerAds(): w_2<AdResponse> =
            zapiInterface.getAds(AdStyle.MOBILE_BANNER.serialized, null)

    fun getMobileBillboardAds(): w_2<AdResponse> =
            zapiInterface.getAds(AdStyle.MOBILE_BILLBOARD.serialized, null)

    fun getMobileMedrectAds(): w_2<AdResponse> =
        zapiInterface.getAds(AdStyle.MOBILE_MEDRECT.serialized, null)

    /**
     * Sends the same MOBILE_BILLBOARD style as getMobileBillboardAds.
     */
    fun getMobileBillboardAltAds(): w_2<AdResponse> =
        zapiInterface.getAds(AdStyle.MOBILE_BILLBOARD.serialized, null)

    fun getTvSideAds(target: String?): w_2<AdResponse> =
            zapiInterface.getAds(AdStyle.TV_SIDE_AD.serialized, target)
}
