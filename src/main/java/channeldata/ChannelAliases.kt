/*
 * Makes the channels package's ChannelData and ChannelField reachable under this package's names.
 */
package channeldata

typealias ChannelData = channels.ChannelData

typealias ChannelField = channels.ChannelField
