// Stand-in: RxKotlin's addTo, called as a static function, under the short name that the code uses.
package jm

import io.reactivex.disposables.Disposable

object a_2 {
    fun a(disposable: Disposable, compositeDisposable: am.b_2): Disposable {
        compositeDisposable.a(disposable)
        return disposable
    }
}
