package rx

import am.c_2
import io.reactivex.Observable

/**
 * Subscribes for the emitted items only; an error ends the stream without being handed on.
 */
fun <T> Observable<T>.subscribeBy(onNext: (T) -> Unit): c_2 =
    c_2(subscribe({ onNext(it) }, { }))
