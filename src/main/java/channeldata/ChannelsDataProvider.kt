/*
 * Makes provider's ChannelsDataProvider reachable under this package's name, as one alias.
 */
package channeldata

typealias ChannelsDataProvider = provider.ChannelsDataProvider
