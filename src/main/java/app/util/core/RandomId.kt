/*
 * Produces a 16-character string of letters and digits, each picked at random.
 */
package app.util.core

internal fun randomAlphanumeric(): String = List(16) { (('a'..'z') + ('A'..'Z') + ('0'..'9')).random() }.joinToString("")
