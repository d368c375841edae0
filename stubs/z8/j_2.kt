// Stand-in: an Optional (Guava's) under the short name that the code uses.
package z8

import com.google.common.base.Optional as GuavaOptional

class j_2<T : Any> private constructor(private val optional: GuavaOptional<T>) {

    fun d(): Boolean = optional.isPresent

    fun c(): T = optional.get()

    fun g(): T? = optional.orNull()

    companion object {
        fun <T : Any> a(): j_2<T> = j_2(GuavaOptional.absent())

        fun <T : Any> b(value: T?): j_2<T> = j_2(GuavaOptional.fromNullable(value))

        fun <T : Any> e(value: T): j_2<T> = j_2(GuavaOptional.of(value))
    }
}
