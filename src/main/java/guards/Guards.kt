package guards

/** Argument checks. */
object Guards {
    /** The value itself; a null fails at once with a NullPointerException. */
    @JvmStatic
    fun <T> requireNonNull(value: T?): T = java.util.Objects.requireNonNull(value)!!
}
