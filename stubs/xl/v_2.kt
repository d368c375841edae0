// Stand-in: RxJava 2's Scheduler under the short name that the code uses.
package xl

typealias v_2 = io.reactivex.Scheduler
