package rxextensions

import am.c_2
import io.reactivex.Maybe

/**
 * Subscribes for the success value only; an error or an empty completion is dropped.
 */
fun <T> Maybe<T>.subscribeToSuccess(onSuccess: (T) -> Unit): c_2 =
    c_2(subscribe({ onSuccess(it) }, { }))
