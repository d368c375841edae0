/*
 * Exposes the generic optional.Optional2 in util, with its type parameter passed through.
 */
package util

typealias Optional2<T> = optional.Optional2<T>
