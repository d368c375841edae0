/*
 * Lets the providers package name mm.a_2<T> as Provider<T>.
 */
package providers

typealias Provider<T> = mm.a_2<T>
