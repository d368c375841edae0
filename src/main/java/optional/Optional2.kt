package optional

/**
 * A value that may be absent, for streams that cannot carry null.
 */
class Optional2<T> private constructor(private val value: T?) {

    fun get(): T? = value

    fun orNull(): T? = value

    override fun equals(other: Any?): Boolean = other is Optional2<*> && other.value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    companion object {
        @JvmStatic
        fun <T> of(value: T?): Optional2<T> = Optional2(value)

        @JvmStatic
        fun <T> empty(): Optional2<T> = Optional2(null)
    }
}
