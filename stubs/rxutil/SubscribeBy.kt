// Stand-in: RxKotlin's subscribeBy (io.reactivex.rxkotlin) for a Single, under the package name the
// player's end-of-programme presenter imports it from.
package rxutil

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy as rxKotlinSubscribeBy

fun <T : Any> Single<T>.subscribeBy(onSuccess: (T) -> Unit): Disposable = rxKotlinSubscribeBy(onSuccess = onSuccess)
