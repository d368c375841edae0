// Stand-in: RxKotlin's addTo extension under the package name that the code uses.
package rxutils

import io.reactivex.disposables.Disposable
import jm.a_2

fun Disposable.addTo(compositeDisposable: am.b_2): Disposable = a_2.a(this, compositeDisposable)
