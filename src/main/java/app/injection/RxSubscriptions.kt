package app.injection

import am.c_2
import io.reactivex.Observable
import io.reactivex.Single

/** Subscribes for the emitted items only; an error ends the stream without being handed on. */
fun <T> Observable<T>.subscribeObservable(onNext: (T) -> Unit): c_2 =
    c_2(subscribe({ onNext(it) }, { }))

/** Subscribes for the success value only; an error is dropped. */
fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): c_2 =
    c_2(subscribe({ onSuccess(it) }, { }))

/** Subscribes to notify [onNext] of each item; an error ends the stream without being handed on. */
fun <T> Observable<T>.subscribeNotify(onNext: (T) -> Unit): io.reactivex.disposables.Disposable =
    subscribe({ onNext(it) }, { })

/** Subscribes and forgets: completion and any error are dropped. */
fun io.reactivex.Completable.subscribeAndForget(): io.reactivex.disposables.Disposable =
    subscribe({ }, { })
