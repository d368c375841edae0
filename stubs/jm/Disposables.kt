// Stand-in: RxKotlin's addTo and subscribeBy extensions under the names in this package that the code uses.
package jm

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

fun Disposable.addTo(compositeDisposable: am.b_2): Disposable = a_2.a(this, compositeDisposable)

fun Disposable.a(compositeDisposable: am.b_2): Disposable = a_2.a(this, compositeDisposable)

fun <T : Any> Single<T>.c(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    subscribeBy(onError = onError, onSuccess = onSuccess)

fun <T : Any> Observable<T>.c(onError: (Throwable) -> Unit, onNext: (T) -> Unit): Disposable =
    subscribeBy(onError = onError, onNext = onNext)
