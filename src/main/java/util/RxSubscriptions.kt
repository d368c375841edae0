package util

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes for the emitted items only; an error ends the stream without being handed on.
 */
fun <T> Observable<T>.subscribeNext(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { })

/**
 * Subscribes for the success value only; an error is dropped.
 */
fun <T> Single<T>.subscribeSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { })

/**
 * Runs the work for its side effect only: neither its completion nor its error is handed on.
 */
fun Completable.subscribeAndIgnore(): Disposable =
    subscribe({ }, { })
