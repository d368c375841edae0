/*
 * Lets this package reach rx.RxSchedulers' io and main-thread schedulers.
 */
package scheduling

typealias RxSchedulers = rx.RxSchedulers
