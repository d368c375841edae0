// Stand-in: RxJava 2's CompositeDisposable under the name in this package that the code uses.
package disposables

typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
