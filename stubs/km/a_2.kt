// Stand-in: RxJava 2's Schedulers under the short name that the code uses.
package km

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object a_2 {
    @JvmStatic
    fun c(): Scheduler = Schedulers.io()

    @JvmStatic
    fun e(): Scheduler = Schedulers.single()

    @JvmStatic
    fun f(): Scheduler = Schedulers.trampoline()
}
