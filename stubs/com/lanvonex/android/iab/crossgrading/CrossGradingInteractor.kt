// Stand-in: the in-app billing library's crossgrading interactor, which hands the store's purchases
// over to the app. It emits each product that the billing stand-in holds a purchase of (none unless a
// test's own call set one).
package com.lanvonex.android.iab.crossgrading

import android.app.Application

open class CrossGradingInteractor(private val crossgradingClient: CrossgradingClient) {

    /** Each product the store holds a purchase of, once, then completes. */
    fun crossGrade(): io.reactivex.Observable<String> =
        io.reactivex.Observable.fromCallable { crossgradingClient.heldSkus() }
            .flatMapIterable { it }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())

    companion object {
        fun create(application: Application): CrossGradingInteractor = CrossGradingInteractor(CrossgradingClient.create(application))
    }
}
