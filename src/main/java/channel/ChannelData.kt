/*
 * Makes the channels package's ChannelData reachable under this package's name.
 */
package channel

typealias ChannelData = channels.ChannelData
