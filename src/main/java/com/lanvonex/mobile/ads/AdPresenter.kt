/*
 * Requests an interstitial ad, only when the session reports a logged-in user, and passes the
 * response to the attached AdView. Call attachView before loadAdIfLoggedIn; the subscription is
 * kept so that detachView and the next fetch can act on it.
 */
package com.lanvonex.mobile.ads

import am.c_2
import com.lanvonex.core.model.AdStyle
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.service.retrofit.ZapiInterface
import extensions.subscribeForResult
import scheduler.RxSchedulers
import session.SessionManager
import xl.w_2

class AdPresenter(
    private val zSessionManager: SessionManager,
    private val zapiInterface: ZapiInterface
) {

    private var view: AdView? = null
    private var disposable: c_2? = null

    fun attachView(view: AdView) {
        this.view = view
    }

    fun detachView() {
        view = null
        disposable?.D()
    }

    fun loadAdIfLoggedIn() {
        if (zSessionManager.isLoggedIn()) {
            fetchInterstitialAd()
        }
    }

    private fun fetchInterstitialAd() {
        disposable?.D()

        val single: w_2<AdResponse> = zapiInterface.getAd(
            AdStyle.INTERSTITIAL.serialized,
            null
        )

        // The view is read only when the result arrives, so a response that comes after detachView
        // is dropped.
        disposable = single
            .H(RxSchedulers.io())
            .x(RxSchedulers.mainThread())
            .subscribeForResult { adResponse ->
                view?.showAd(adResponse)
            }
    }
}
