/*
 * Immutable flag for navigation; data class equality compares isEnabled alone.
 */
package navigation

data class NavigationEnabled(val isEnabled: Boolean)
