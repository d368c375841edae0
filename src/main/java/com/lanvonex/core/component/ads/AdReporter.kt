/*
 * Sends the ad-count report through the API interface and passes the io and main-thread schedulers
 * along the returned chain.
 */
package com.lanvonex.core.component.ads

import com.lanvonex.core.service.retrofit.ZapiInterface
import rx.RxSchedulers
import xl.b_2

class AdReporter(private val zapiInterface: ZapiInterface) {

    fun reportAdCount(): b_2 = zapiInterface.reportAdCount()
        .u()
        .q(RxSchedulers.io())
        .m(RxSchedulers.mainThread())
}
