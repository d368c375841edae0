/*
 * Lets this package reach rx.RxSchedulers' io and main-thread schedulers.
 */
package scheduler

typealias RxSchedulers = rx.RxSchedulers
