package app.injection

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger

/** Subscribes to a stream with only its values handled; an error is logged. */
object RxExtensions {
    private const val TAG = "RxExtensions"

    @JvmStatic
    fun subscribeCompletable(completable: Completable): Disposable =
        completable.subscribe({}, { Logger.error(TAG, "completable failed", it) })

    @JvmStatic
    fun <T : Any> subscribeSingle(single: Single<T>, onSuccess: (T) -> Unit): Disposable =
        single.subscribe({ onSuccess(it) }, { Logger.error(TAG, "single failed", it) })

    @JvmStatic
    fun <T : Any> subscribeObservable(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
        observable.subscribe({ onNext(it) }, { Logger.error(TAG, "observable failed", it) })

    /** As [subscribeObservable]: each value to [onNext], an error logged. */
    @JvmStatic
    fun <T : Any> subscribeOnNext(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
        subscribeObservable(observable, onNext)
}
