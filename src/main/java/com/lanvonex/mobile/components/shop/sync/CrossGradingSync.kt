/*
 * On sync, hands crossGradingInteractor.crossGrade().c(...) to disposables.a, passing a first
 * lambda that prints a throwable's stack trace and a second that passes its value to
 * notifySuccessfulPurchaseUseCase.execute; destroy calls disposables.D.
 */
package com.lanvonex.mobile.components.shop.sync

import billing.NotifySuccessfulPurchaseUseCase
import com.lanvonex.android.iab.crossgrading.CrossGradingInteractor
import jm.c

class CrossGradingSync(
    private val crossGradingInteractor: CrossGradingInteractor,
    private val notifySuccessfulPurchaseUseCase: NotifySuccessfulPurchaseUseCase
) : MediaBottomSheetContract{

    private val disposables = am.b_2()

    override fun sync() {
        disposables.a(
            crossGradingInteractor
                .crossGrade()
                .c({ it.printStackTrace() }) {
                    notifySuccessfulPurchaseUseCase.execute(it)
                }
        )
    }

    override fun destroy() {
        disposables.D()
    }
}
