// Stand-in: the Optional of this package under its full name that the code uses (the short-named j_2).
package z8

typealias Optional<T> = j_2<T>
