// Stand-in: kotlinx.coroutines' Flow under the name that the session code uses.
package reactive

typealias EventStream<T> = kotlinx.coroutines.flow.Flow<T>
