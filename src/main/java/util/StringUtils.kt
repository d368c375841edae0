package util

/**
 * String helpers the player view uses.
 */
object StringUtils {
    /** True when both are null or both hold the same characters. */
    @JvmStatic
    fun areEqual(first: String?, second: String?): Boolean = first == second
}
