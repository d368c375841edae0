/*
 * Lets this package use hub.HubOptions under the shorter name HubOptions.
 */
package jc

typealias HubOptions = hub.HubOptions
