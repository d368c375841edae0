/*
 * Gives RxJava's Disposable a name in this package.
 */
package disposables

typealias Disposable = io.reactivex.disposables.Disposable
