// Stand-in: RxJava 2's Disposable under the name in this package that the code uses.
package am

typealias Disposable = io.reactivex.disposables.Disposable
