/*
 * Wraps one nullable string, value, declared as val with a null default.
 */
package messaging

class StringHolder {
    val value: String? = null
}
