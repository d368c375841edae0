package schedulers

import io.reactivex.Scheduler

/** The player view's name for the app's schedulers ([rx.RxSchedulers]), for its Java callers. */
object AppSchedulers {

    @JvmStatic
    fun io(): Scheduler = RxSchedulers.io()

    @JvmStatic
    fun mainThread(): Scheduler = RxSchedulers.mainThread()
}
