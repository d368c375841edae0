// Stand-in: RxJava 2 Single's onErrorResumeNext (y) and flatMap (p) under the short names that this package calls.
package com.lanvonex.core.component.login

import io.reactivex.Single
import io.reactivex.SingleSource

fun <T> Single<T>.y(resume: (Throwable) -> SingleSource<out T>): Single<T> =
    onErrorResumeNext { throwable: Throwable -> resume(throwable) }

fun <T, R> Single<T>.p(mapper: (T) -> SingleSource<out R>): Single<R> =
    flatMap { value: T -> mapper(value) }
