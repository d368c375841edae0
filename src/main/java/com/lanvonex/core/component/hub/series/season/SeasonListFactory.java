/*
 * Creates a SeriesSeasonDataSource from six dependencies fetched through providers: a
 * SeriesConfig, a SeriesService, a SeriesHubModel, a ChannelsDataSource, a
 * RecordingTeaserCollection and a ProgressRepository. Four of those types are yielded by other
 * factories here: SeriesConfigFactory, SeriesServiceFactory, SeriesHubPresenterFactory and
 * CollectionFactory. get gathers the current values and passes them to newInstance. The data
 * source it returns is what SeasonDetailFactory needs to build the presenter.
 */
package com.lanvonex.core.component.hub.series.season;

import com.lanvonex.core.component.hub.series.SeriesConfig;
import com.lanvonex.core.component.hub.series.SeriesHubModel;
import com.lanvonex.core.component.hub.series.SeriesService;
import com.lanvonex.core.component.hub.teaser.collection.RecordingTeaserCollection;

import id.ProgressRepository;
import mm.Provider;
import rd.ChannelsDataSource;
import rk.Factory;

public final class SeasonListFactory implements Factory<SeriesSeasonDataSource> {
    private final Provider<SeriesConfig> seriesConfigProvider;

    private final Provider<SeriesService> seriesServiceProvider;

    private final Provider<SeriesHubModel> seriesHubModelProvider;

    /**
     * seasonStoreProvider yields a ChannelsDataSource, the same type SeriesHubFactory takes under
     * the same field name; seasonSchedulerProvider yields a ProgressRepository.
     */
    private final Provider<ChannelsDataSource> seasonStoreProvider;

    private final Provider<RecordingTeaserCollection> teaserCollectionProvider;

    private final Provider<ProgressRepository> seasonSchedulerProvider;

    public SeasonListFactory(Provider<SeriesConfig> seriesConfigProvider,
            Provider<SeriesService> seriesServiceProvider, Provider<SeriesHubModel> seriesHubModelProvider,
            Provider<ChannelsDataSource> seasonStoreProvider, Provider<RecordingTeaserCollection> teaserCollectionProvider,
            Provider<ProgressRepository> seasonSchedulerProvider) {
        this.seriesConfigProvider = seriesConfigProvider;
        this.seriesServiceProvider = seriesServiceProvider;
        this.seriesHubModelProvider = seriesHubModelProvider;
        this.seasonStoreProvider = seasonStoreProvider;
        this.teaserCollectionProvider = teaserCollectionProvider;
        this.seasonSchedulerProvider = seasonSchedulerProvider;
    }

    public static SeasonListFactory create(Provider<SeriesConfig> seriesConfigProvider,
            Provider<SeriesService> seriesServiceProvider, Provider<SeriesHubModel> seriesHubModelProvider,
            Provider<ChannelsDataSource> seasonStoreProvider, Provider<RecordingTeaserCollection> teaserCollectionProvider,
            Provider<ProgressRepository> seasonSchedulerProvider) {
        return new SeasonListFactory(seriesConfigProvider, seriesServiceProvider, seriesHubModelProvider,
                seasonStoreProvider, teaserCollectionProvider, seasonSchedulerProvider);
    }

    public static SeriesSeasonDataSource newInstance(SeriesConfig seriesConfigProvider,
            SeriesService seriesServiceProvider, SeriesHubModel seriesHubModelProvider,
            ChannelsDataSource seasonStoreProvider, RecordingTeaserCollection teaserCollectionProvider,
            ProgressRepository seasonSchedulerProvider) {
        // A new data source is built on every call, so two get calls give two separate objects.
        return new SeriesSeasonDataSource(seriesConfigProvider, seriesServiceProvider, seriesHubModelProvider, seasonStoreProvider, teaserCollectionProvider, seasonSchedulerProvider);
    }

    @Override
    public SeriesSeasonDataSource get() {
        // Java evaluates these provider calls left to right, so the SeriesConfig is resolved first
        // and the ProgressRepository last.
        return newInstance(seriesConfigProvider.get(), seriesServiceProvider.get(),
                seriesHubModelProvider.get(), seasonStoreProvider.get(), teaserCollectionProvider.get(),
                seasonSchedulerProvider.get());
    }
}
