/*
 * Gives channels.ChannelField and channels.ChannelInfoProvider short names inside package
 * app.channel.
 */
package app.channel

typealias ChannelField = channels.ChannelField

typealias ChannelInfoProvider = channels.ChannelInfoProvider
