// Stand-in: RxJava 2's Observable under the name in this package that the code uses (the short-named o_2).
package xl

typealias Observable<T> = o_2<T>
