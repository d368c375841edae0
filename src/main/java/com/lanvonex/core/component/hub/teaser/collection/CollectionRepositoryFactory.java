/*
 * Makes a TeaserCollectionZapiDataSource from a ZapiInterface and a SessionManager, the same two
 * dependency types that SeriesServiceFactory and ChannelFactory draw on. get fetches both from
 * stored providers and passes them to newInstance, which runs the constructor, so each call
 * returns a new data source.
 */
package com.lanvonex.core.component.hub.teaser.collection;

import com.lanvonex.core.service.retrofit.ZapiInterface;

import mm.Provider;
import session.SessionManager;
import rk.Factory;

public final class CollectionRepositoryFactory implements Factory<TeaserCollectionZapiDataSource> {
    private final Provider<ZapiInterface> seriesApiProvider;

    /**
     * This provider yields the SessionManager that is passed second to the data source.
     */
    private final Provider<SessionManager> channelRepositoryProvider;

    public CollectionRepositoryFactory(Provider<ZapiInterface> seriesApiProvider,
            Provider<SessionManager> channelRepositoryProvider) {
        this.seriesApiProvider = seriesApiProvider;
        this.channelRepositoryProvider = channelRepositoryProvider;
    }

    public static CollectionRepositoryFactory create(Provider<ZapiInterface> seriesApiProvider,
            Provider<SessionManager> channelRepositoryProvider) {
        return new CollectionRepositoryFactory(seriesApiProvider, channelRepositoryProvider);
    }

    public static TeaserCollectionZapiDataSource newInstance(ZapiInterface seriesApiProvider,
            SessionManager channelRepositoryProvider) {
        return new TeaserCollectionZapiDataSource(seriesApiProvider, channelRepositoryProvider);
    }

    @Override
    public TeaserCollectionZapiDataSource get() {
        return newInstance(seriesApiProvider.get(), channelRepositoryProvider.get());
    }
}
