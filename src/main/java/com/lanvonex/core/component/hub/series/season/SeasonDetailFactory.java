/*
 * Assembles a SeriesSeasonPresenter from six parts: a SeriesConfig, a SeriesSeasonDataSource, a
 * TrackingDispatcher, an IsSeriesRecordingActiveUseCase, a SeasonTracker and a SeasonAnalytics.
 * Each part comes from a stored provider, and get resolves them all at call time before
 * newInstance calls the presenter's constructor. The data source is the type SeasonListFactory
 * produces and the config is the type SeriesConfigFactory produces, so this factory sits at the
 * end of the season chain.
 */
package com.lanvonex.core.component.hub.series.season;

import com.lanvonex.core.component.hub.series.SeriesConfig;

import jc.SeasonAnalytics;
import ld.IsSeriesRecordingActiveUseCase;
import lc.SeasonTracker;
import mm.Provider;
import rk.Factory;
import tracking2.TrackingDispatcher;

public final class SeasonDetailFactory implements Factory<SeriesSeasonPresenter> {
    private final Provider<SeriesConfig> seriesConfigProvider;

    private final Provider<SeriesSeasonDataSource> seasonModelProvider;

    /**
     * seasonApiProvider supplies a TrackingDispatcher and seasonSettingsProvider supplies an
     * IsSeriesRecordingActiveUseCase; wire these fields by their types, not their names.
     */
    private final Provider<TrackingDispatcher> seasonApiProvider;

    private final Provider<IsSeriesRecordingActiveUseCase> seasonSettingsProvider;

    private final Provider<SeasonTracker> seasonTrackerProvider;

    private final Provider<SeasonAnalytics> seasonAnalyticsProvider;

    public SeasonDetailFactory(Provider<SeriesConfig> seriesConfigProvider,
            Provider<SeriesSeasonDataSource> seasonModelProvider, Provider<TrackingDispatcher> seasonApiProvider,
            Provider<IsSeriesRecordingActiveUseCase> seasonSettingsProvider, Provider<SeasonTracker> seasonTrackerProvider,
            Provider<SeasonAnalytics> seasonAnalyticsProvider) {
        this.seriesConfigProvider = seriesConfigProvider;
        this.seasonModelProvider = seasonModelProvider;
        this.seasonApiProvider = seasonApiProvider;
        this.seasonSettingsProvider = seasonSettingsProvider;
        this.seasonTrackerProvider = seasonTrackerProvider;
        this.seasonAnalyticsProvider = seasonAnalyticsProvider;
    }

    public static SeasonDetailFactory create(Provider<SeriesConfig> seriesConfigProvider,
            Provider<SeriesSeasonDataSource> seasonModelProvider, Provider<TrackingDispatcher> seasonApiProvider,
            Provider<IsSeriesRecordingActiveUseCase> seasonSettingsProvider, Provider<SeasonTracker> seasonTrackerProvider,
            Provider<SeasonAnalytics> seasonAnalyticsProvider) {
        return new SeasonDetailFactory(seriesConfigProvider, seasonModelProvider, seasonApiProvider, seasonSettingsProvider, seasonTrackerProvider, seasonAnalyticsProvider);
    }

    public static SeriesSeasonPresenter newInstance(SeriesConfig seriesConfigProvider,
            SeriesSeasonDataSource seasonModelProvider, TrackingDispatcher seasonApiProvider,
            IsSeriesRecordingActiveUseCase seasonSettingsProvider, SeasonTracker seasonTrackerProvider,
            SeasonAnalytics seasonAnalyticsProvider) {
        // Each call builds a new presenter; this class keeps no instance between calls.
        return new SeriesSeasonPresenter(seriesConfigProvider, seasonModelProvider, seasonApiProvider, seasonSettingsProvider, seasonTrackerProvider, seasonAnalyticsProvider);
    }

    @Override
    public SeriesSeasonPresenter get() {
        // Providers are queried in declaration order, so the data source is resolved before the
        // TrackingDispatcher, and a failure in any get stops construction.
        return newInstance(seriesConfigProvider.get(), seasonModelProvider.get(), seasonApiProvider.get(),
                seasonSettingsProvider.get(), seasonTrackerProvider.get(), seasonAnalyticsProvider.get());
    }
}
