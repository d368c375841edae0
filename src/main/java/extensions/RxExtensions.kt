package extensions

import am.c_2
import io.reactivex.Single
import app.injection.subscribeSingle as subscribeSuccess

/** Subscribes for the success value only; an error is dropped. */
fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): c_2 = subscribeSuccess(onSuccess)

/** Subscribes for the result; an error (no ad, no connection) only ends the subscription and is logged. */
fun <T> xl.w_2<T>.subscribeForResult(onResult: (T) -> Unit): c_2 =
    F({ onResult(it) }, { logging.Logger.error("subscribeForResult", it.message, it) })
