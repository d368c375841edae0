package extensions

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger

/** Subscribes for the success value; an error is logged and goes no further. */
fun <T> Single<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { Logger.error("Rx", it.message, it) })

/** Runs the Completable; an error is logged and goes no further. */
fun Completable.logErrorAndSwallow(): Disposable =
    subscribe({ }, { Logger.error("Rx", it.message, it) })

/** Calls [onNext] with each item; an error only ends the subscription and is logged. */
fun <T : Any> io.reactivex.Observable<T>.subscribeWithCallback(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { logging.Logger.error("subscribeWithCallback", it.message, it) })
