// Stand-in: Reactive Streams' Publisher under the short name that the code uses.
package ko

typealias a_2<T> = org.reactivestreams.Publisher<T>
