/*
 * Wires a ChannelLogoUriFactory out of a SessionManager and a ChannelInfoProvider. The two
 * providers are kept from construction. get pulls one value from each and passes them to
 * newInstance, which calls the ChannelLogoUriFactory constructor. Callers that already hold both
 * objects can call newInstance directly and skip the providers.
 */
package com.lanvonex.core.component.channel;

import mm.Provider;
import session.SessionManager;
import channels.ChannelInfoProvider;
import rk.Factory;

public final class ChannelFactory implements Factory<ChannelLogoUriFactory> {
    private final Provider<SessionManager> channelProvider;
    private final Provider<ChannelInfoProvider> preferencesProvider;

    public ChannelFactory(
            Provider<SessionManager> channelProvider,
            Provider<ChannelInfoProvider> preferencesProvider) {
        this.channelProvider = channelProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ChannelFactory create(Provider<SessionManager> channelProvider, Provider<ChannelInfoProvider> preferencesProvider) {
        return new ChannelFactory(channelProvider, preferencesProvider);
    }

    public static ChannelLogoUriFactory newInstance(SessionManager channelProvider, ChannelInfoProvider preferencesProvider) {
        return new ChannelLogoUriFactory(channelProvider, preferencesProvider);
    }

    @Override
    public ChannelLogoUriFactory get() {
        // The SessionManager is fetched before the ChannelInfoProvider, since Java evaluates
        // arguments left to right.
        return newInstance(channelProvider.get(), preferencesProvider.get());
    }
}
