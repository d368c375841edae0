package rxextensions

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.Logger

private const val TAG = "RxExtensions"

/** Subscribes with [onNext]; an error is logged instead of reaching RxJava's error handler. */
fun <T : Any> Observable<T>.subscribeSafely(onNext: (T) -> Unit): Disposable =
    subscribe(onNext) { Logger.error(TAG, "Observable failed", it) }

/** Subscribes for the side effect only; an error is logged. */
fun Completable.subscribeIgnoringResult(): Disposable =
    subscribe({}, { Logger.error(TAG, "Completable failed", it) })
