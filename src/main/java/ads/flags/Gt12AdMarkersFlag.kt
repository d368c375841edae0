/*
 * Holds the Gt12 ad-marker setting. Null means unset, so streams decide.
 */
package ads.flags

data class Gt12AdMarkersFlag(val isEnabled: Boolean?)
