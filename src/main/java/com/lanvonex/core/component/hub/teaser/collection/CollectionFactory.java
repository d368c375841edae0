/*
 * Builds a RecordingTeaserCollection from a RecordingDataSource, a WatchManager and a
 * CollectionCache, each taken from its own stored provider. get resolves the three values in that
 * order and forwards them to newInstance, which calls the collection's constructor. The result is
 * the RecordingTeaserCollection that SeasonListFactory needs.
 */
package com.lanvonex.core.component.hub.teaser.collection;

import com.lanvonex.core.service.retrofit.WatchManager;

import ee.CollectionCache;
import recording.RecordingDataSource;
import mm.Provider;
import rk.Factory;

public final class CollectionFactory implements Factory<RecordingTeaserCollection> {
    private final Provider<RecordingDataSource> teaserSourceProvider;

    /**
     * collectionApiProvider supplies a WatchManager, and teaserSourceProvider supplies a
     * RecordingDataSource.
     */
    private final Provider<WatchManager> collectionApiProvider;

    private final Provider<CollectionCache> collectionCacheProvider;

    public CollectionFactory(Provider<RecordingDataSource> teaserSourceProvider,
            Provider<WatchManager> collectionApiProvider, Provider<CollectionCache> collectionCacheProvider) {
        this.teaserSourceProvider = teaserSourceProvider;
        this.collectionApiProvider = collectionApiProvider;
        this.collectionCacheProvider = collectionCacheProvider;
    }

    public static CollectionFactory create(Provider<RecordingDataSource> teaserSourceProvider,
            Provider<WatchManager> collectionApiProvider, Provider<CollectionCache> collectionCacheProvider) {
        return new CollectionFactory(teaserSourceProvider, collectionApiProvider, collectionCacheProvider);
    }

    public static RecordingTeaserCollection newInstance(RecordingDataSource teaserSourceProvider,
            WatchManager collectionApiProvider, CollectionCache collectionCacheProvider) {
        return new RecordingTeaserCollection(teaserSourceProvider, collectionApiProvider, collectionCacheProvider);
    }

    @Override
    public RecordingTeaserCollection get() {
        // A fresh collection is made on every call; if any provider throws, nothing is
        // constructed.
        return newInstance(teaserSourceProvider.get(), collectionApiProvider.get(), collectionCacheProvider.get());
    }
}
