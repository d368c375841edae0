/*
 * Lets this package name vodbutton.VodButtonState as VodButtonState.
 */
package focus

typealias VodButtonState = vodbutton.VodButtonState
