// Stand-in: for Kotlin, mm.Provider is the same type as mm.a_2 (javax.inject.Provider), as the callers pass one for the other.
package mm

typealias Provider<T> = a_2<T>
