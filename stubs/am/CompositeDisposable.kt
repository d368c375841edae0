// Stand-in: RxJava 2's CompositeDisposable under the name in this package that the code uses (the short-named b_2).
package am

typealias CompositeDisposable = b_2
