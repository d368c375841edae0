// Stand-in: RxJava 2's SingleSource under the name in this package that the code uses.
package xl

typealias SingleSource<T> = io.reactivex.SingleSource<T>
