/*
 * Lets package app.bridge use ra.BridgeTracker under its short name.
 */
package app.bridge

typealias BridgeTracker = ra.BridgeTracker
