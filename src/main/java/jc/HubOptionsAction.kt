/*
 * Lets this package refer to options.HubOptionsAction as HubOptionsAction.
 */
package jc

typealias HubOptionsAction = options.HubOptionsAction
