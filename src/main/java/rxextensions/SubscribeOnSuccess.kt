package rxextensions

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger

private const val TAG = "subscribeOnSuccess"

/** Subscribes with onSuccess only; an error is logged instead of being thrown on. */
fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { Logger.log(TAG, it.message, it) })

/** Subscribes with onSuccess only; an error is logged instead of being thrown on. */
fun <T> Maybe<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { Logger.log(TAG, it.message, it) })
