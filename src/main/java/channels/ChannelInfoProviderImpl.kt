/*
 * Implements ChannelInfoProvider, holding the NetworkState it is given; it adds no members.
 */
package channels

import ads.ui.NetworkState

class ChannelInfoProviderImpl(private val networkState: NetworkState) : ChannelInfoProvider
