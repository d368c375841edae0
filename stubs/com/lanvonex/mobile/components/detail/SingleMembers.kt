// Stand-in: RxJava 2 Single's subscribeOn (H), as the short-named Single (w_2) that the rest of the call goes on with, for this package.
package com.lanvonex.mobile.components.detail

import io.reactivex.Scheduler
import io.reactivex.Single
import xl.w_2

fun <T> Single<T>.H(scheduler: Scheduler): w_2<T> = w_2(subscribeOn(scheduler))
