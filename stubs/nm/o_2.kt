// Stand-in: Kotlin's NotImplementedError under the short name that the code uses.
package nm

typealias o_2 = NotImplementedError
