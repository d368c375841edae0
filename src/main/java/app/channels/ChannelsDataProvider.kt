/*
 * Lets package app.channels use provider.ChannelsDataProvider under its short name.
 */
package app.channels

typealias ChannelsDataProvider = provider.ChannelsDataProvider
