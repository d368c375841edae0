package text

/** Null-safe checks on strings. */
object StringChecks {

    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value == null || value.isEmpty()
}
