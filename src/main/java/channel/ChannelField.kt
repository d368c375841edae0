/*
 * Makes the channels package's ChannelField reachable under this package's name.
 */
package channel

typealias ChannelField = channels.ChannelField
