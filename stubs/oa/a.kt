// Stand-in: SQLDelight's copyOnWriteList() under the short name that the code uses.
package oa

fun <T> a(): MutableList<T> = a_2.b()
