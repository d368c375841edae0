/*
 * Lets code in options use hub.HubOptions by this name.
 */
package options

typealias HubOptions = hub.HubOptions
