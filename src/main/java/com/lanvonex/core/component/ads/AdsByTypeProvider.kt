/*
 * Picks the ad request for an ad type, wraps each response in an AdTypeModel with a number tied to
 * that type, and hands the chain the io scheduler.
 */
package com.lanvonex.core.component.ads

import rx.RxSchedulers
import xl.w_2

class AdsByTypeProvider(private val adsRepository: AdsRepository) {

    sealed class AdType {
        object MedRect: AdType()
        object BillBoard: AdType()
    }

    fun getAdsForType(data: AdType): w_2<AdTypeModel> {
        // BillBoard reads from getMobileBillboardAltAds. MedRect models carry 2 and BillBoard
        // models carry 1.
        val single = when (data) {
            is AdType.MedRect -> adsRepository.getMobileMedrectAds().w { AdTypeModel(it, 2) }
            is AdType.BillBoard -> adsRepository.getMobileBillboardAltAds().w { AdTypeModel(it, 1) }
        }

        return single.H(RxSchedulers.io())
    }
}
