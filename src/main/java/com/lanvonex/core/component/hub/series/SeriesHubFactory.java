/*
 * Produces a SeriesHub by asking a SeriesModule to assemble it from a SeriesService, a
 * SeriesHubModel and a ChannelsDataSource. The module is held directly, while the other three come
 * through providers. get resolves the three values at call time and hands them, with the module,
 * to newInstance. The SeriesHubModel argument can be met by the object SeriesHubPresenterFactory's
 * get returns, and the SeriesService by SeriesServiceFactory's.
 */
package com.lanvonex.core.component.hub.series;

import mm.Provider;
import rd.ChannelsDataSource;
import rk.Factory;
import rk.Preconditions;

public final class SeriesHubFactory implements Factory<SeriesHub> {
    private final SeriesModule seriesModule;

    private final Provider<SeriesService> seriesServiceProvider;

    private final Provider<SeriesHubModel> seriesHubModelProvider;

    private final Provider<ChannelsDataSource> seasonStoreProvider;

    public SeriesHubFactory(SeriesModule seriesModule, Provider<SeriesService> seriesServiceProvider,
            Provider<SeriesHubModel> seriesHubModelProvider, Provider<ChannelsDataSource> seasonStoreProvider) {
        this.seriesModule = seriesModule;
        this.seriesServiceProvider = seriesServiceProvider;
        this.seriesHubModelProvider = seriesHubModelProvider;
        this.seasonStoreProvider = seasonStoreProvider;
    }

    public static SeriesHubFactory create(SeriesModule seriesModule, Provider<SeriesService> seriesServiceProvider,
            Provider<SeriesHubModel> seriesHubModelProvider, Provider<ChannelsDataSource> seasonStoreProvider) {
        return new SeriesHubFactory(seriesModule, seriesServiceProvider, seriesHubModelProvider, seasonStoreProvider);
    }

    public static SeriesHub newInstance(SeriesModule seriesModule, SeriesService seriesServiceProvider,
            SeriesHubModel seriesHubModelProvider, ChannelsDataSource seasonStoreProvider) {
        // As with SeriesConfig, the module's output goes through Preconditions.e before it is
        // returned.
        return Preconditions.e(seriesModule.provideSeriesHub(seriesServiceProvider, seriesHubModelProvider, seasonStoreProvider));
    }

    @Override
    public SeriesHub get() {
        // The three providers are queried left to right, so the SeriesService is resolved first
        // and the ChannelsDataSource last.
        return newInstance(seriesModule, seriesServiceProvider.get(), seriesHubModelProvider.get(),
                seasonStoreProvider.get());
    }
}
