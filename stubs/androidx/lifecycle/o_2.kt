// Stand-in: AndroidX's LifecycleOwner under the short name that the code uses.
package androidx.lifecycle

typealias o_2 = LifecycleOwner
