/*
 * Base for ad kinds, each carrying the string it serializes to.
 */
package ads.ui

sealed class AdType(val serialized: String)
