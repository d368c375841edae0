// Stand-in: RxAndroid's AndroidSchedulers under the short name that the code uses.
package zl

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object a_2 {
    @JvmStatic
    fun a(): Scheduler = AndroidSchedulers.mainThread()
}
