package app.injection

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger

/** Calls [onNext] with each item; an error only ends the subscription and is logged. */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { Logger.error("subscribeOnNext", it.message, it) })

/** Subscribes for the success value; an error is logged and goes no further. */
fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { Logger.error("subscribeOnSuccess", it.message, it) })
