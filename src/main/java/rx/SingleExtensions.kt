package rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger

/** Subscribes with onSuccess; an error is logged instead of being thrown on. */
fun <T> Single<T>.subscribeToClient(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { Logger.log("subscribeToClient", it.message, it) })
