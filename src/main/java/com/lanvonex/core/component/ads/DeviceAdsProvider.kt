/*
 * Chooses the ad request for a device type, wraps each response in an AdModel, and hands the chain
 * the io scheduler.
 */
package com.lanvonex.core.component.ads

import rx.RxSchedulers
import xl.w_2

class DeviceAdsProvider(private val adsRepository: AdsRepository) {

    fun getAdsForDevice(data: AdDeviceType): w_2<AdModel> {
        val single = when (data) {
            // Phones get banner ads and tablets get billboard ads. The when expression has no else
            // branch, so these two cases cover every AdDeviceType value.
            AdDeviceType.PHONE -> adsRepository.getMobileBannerAds().w { AdModel(it) }
            AdDeviceType.TABLET -> adsRepository.getMobileBillboardAds().w { AdModel(it) }
        }

        return single.H(RxSchedulers.io())
    }
}
