/*
 * Holds whether the Gt12 feature is on; AdMarkerCheck requires it true.
 */
package ads.flags

data class Gt12FeatureFlag(val isEnabled: Boolean)
