// Stand-in: RxJava 2's Single under the name in this package that the code uses.
package rx

typealias Single<T> = io.reactivex.Single<T>
