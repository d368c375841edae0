/*
 * Lets app.pin code name pin.PinInputStateProvider directly, as one type.
 */
package app.pin

typealias PinInputStateProvider = pin.PinInputStateProvider
