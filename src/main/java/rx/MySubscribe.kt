package rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.Logger

/** Subscribes with onNext; an error is logged instead of being thrown on. */
fun <T> Observable<T>.mySubscribe(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { Logger.log("mySubscribe", it.message, it) })
