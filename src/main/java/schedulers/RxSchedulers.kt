package schedulers

import app.scheduler.SchedulerProvider
import xl.v_2

/**
 * The schedulers that streams are subscribed and observed on.
 */
object RxSchedulers {
    @JvmStatic
    fun io(): v_2 = SchedulerProvider.ioScheduler()

    @JvmStatic
    fun mainThread(): v_2 = zl.a_2.a()
}
