// Stand-in: RxJava 2's MaybeSource under the short name that the code uses.
package xl

typealias n_2<T> = io.reactivex.MaybeSource<T>
