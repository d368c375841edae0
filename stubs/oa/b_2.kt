// Stand-in: SQLDelight's QueryLock (on the JVM a plain monitor object, internal to the library) under the short name that the code uses.
package oa

typealias b_2 = Any
