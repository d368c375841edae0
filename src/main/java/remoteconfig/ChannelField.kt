/*
 * Lets this package use channels.ChannelField under the same name.
 */
package remoteconfig

typealias ChannelField = channels.ChannelField
