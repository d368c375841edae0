/*
 * Builds a SeriesHubModel from eight collaborators, among them a SessionManager, Android Resources
 * and a ChannelLogoUriFactory, each read from its own provider. It links the channel and series
 * parts, since the ChannelLogoUriFactory it needs is the type ChannelFactory yields. The
 * SeriesHubModel it returns is what SeriesHubFactory and SeasonListFactory expect. Each get builds
 * a new model through newInstance.
 */
package com.lanvonex.core.component.hub.series;

import android.content.res.Resources;

import com.lanvonex.android.coremodule.util.AndroidOs;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;

import mm.Provider;
import session.SessionManager;
import channels.ChannelField;
import rk.Factory;
import app.injection.ProgramInfoHelper;
import app.injection.ZapiImageUrlFactory;
import ads.ui.StringResolver;

public final class SeriesHubPresenterFactory implements Factory<SeriesHubModel> {
    /**
     * Field names do not follow the types they supply: for example, imageLoaderProvider yields a
     * ProgramInfoHelper and schedulersProvider a ZapiImageUrlFactory, so match fields by type when
     * changing the wiring.
     */
    private final Provider<SessionManager> sessionProvider;

    private final Provider<StringResolver> seriesSourceProvider;

    private final Provider<ProgramInfoHelper> imageLoaderProvider;

    private final Provider<AndroidOs> deviceInfoProvider;

    private final Provider<Resources> resourcesProvider;

    private final Provider<ZapiImageUrlFactory> schedulersProvider;

    private final Provider<ChannelLogoUriFactory> channelDataProvider;

    private final Provider<ChannelField> seriesCacheProvider;

    public SeriesHubPresenterFactory(Provider<SessionManager> sessionProvider, Provider<StringResolver> seriesSourceProvider, Provider<ProgramInfoHelper> imageLoaderProvider,
            Provider<AndroidOs> deviceInfoProvider, Provider<Resources> resourcesProvider, Provider<ZapiImageUrlFactory> schedulersProvider,
            Provider<ChannelLogoUriFactory> channelDataProvider, Provider<ChannelField> seriesCacheProvider) {
        this.sessionProvider = sessionProvider;
        this.seriesSourceProvider = seriesSourceProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.resourcesProvider = resourcesProvider;
        this.schedulersProvider = schedulersProvider;
        this.channelDataProvider = channelDataProvider;
        this.seriesCacheProvider = seriesCacheProvider;
    }

    public static SeriesHubPresenterFactory create(Provider<SessionManager> sessionProvider, Provider<StringResolver> seriesSourceProvider,
            Provider<ProgramInfoHelper> imageLoaderProvider, Provider<AndroidOs> deviceInfoProvider, Provider<Resources> resourcesProvider,
            Provider<ZapiImageUrlFactory> schedulersProvider, Provider<ChannelLogoUriFactory> channelDataProvider, Provider<ChannelField> seriesCacheProvider) {
        return new SeriesHubPresenterFactory(sessionProvider, seriesSourceProvider, imageLoaderProvider, deviceInfoProvider, resourcesProvider, schedulersProvider, channelDataProvider, seriesCacheProvider);
    }

    public static SeriesHubModel newInstance(SessionManager sessionProvider, StringResolver seriesSourceProvider, ProgramInfoHelper imageLoaderProvider,
            AndroidOs deviceInfoProvider, Resources resourcesProvider, ZapiImageUrlFactory schedulersProvider, ChannelLogoUriFactory channelDataProvider,
            ChannelField seriesCacheProvider) {
        // Arguments are passed in the same order as this method's parameters, and the
        // SeriesHubModel constructor receives them in that order.
        return new SeriesHubModel(sessionProvider, seriesSourceProvider, imageLoaderProvider, deviceInfoProvider, resourcesProvider, schedulersProvider, channelDataProvider, seriesCacheProvider);
    }

    @Override
    public SeriesHubModel get() {
        // The eight providers are queried left to right, from sessionProvider to
        // seriesCacheProvider; if one throws, the later ones are not queried and no model is
        // built.
        return newInstance(sessionProvider.get(), seriesSourceProvider.get(), imageLoaderProvider.get(),
                deviceInfoProvider.get(), resourcesProvider.get(), schedulersProvider.get(),
                channelDataProvider.get(), seriesCacheProvider.get());
    }
}
