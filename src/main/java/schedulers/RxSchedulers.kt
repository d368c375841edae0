/*
 * Lets this package reach rx.RxSchedulers' io and main-thread schedulers.
 */
package schedulers

typealias RxSchedulers = rx.RxSchedulers
