// Stand-in: kotlinx.coroutines' Deferred under the name that the session code uses.
package reactive

typealias Deferred<T> = kotlinx.coroutines.Deferred<T>
