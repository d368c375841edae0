/*
 * Gives rd code the channels package's data, field and provider types.
 */
package rd

typealias ChannelData = channels.ChannelData

typealias ChannelField = channels.ChannelField

typealias ChannelInfoProvider = channels.ChannelInfoProvider
