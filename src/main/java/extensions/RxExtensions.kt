package extensions

import am.c_2
import io.reactivex.Single
import app.injection.subscribeSingle as subscribeSuccess

/** Subscribes for the success value only; an error is dropped. */
fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): c_2 = subscribeSuccess(onSuccess)
