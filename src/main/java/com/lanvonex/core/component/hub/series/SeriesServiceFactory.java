/*
 * Creates a SeriesService around a ZapiInterface taken from a provider. get fetches the interface
 * on each call and newInstance runs the SeriesService constructor. SeriesHubFactory and
 * SeasonListFactory both take a SeriesService, so they can be fed from this factory.
 */
package com.lanvonex.core.component.hub.series;

import com.lanvonex.core.service.retrofit.ZapiInterface;

import mm.Provider;
import rk.Factory;

public final class SeriesServiceFactory implements Factory<SeriesService> {
    private final Provider<ZapiInterface> seriesApiProvider;

    public SeriesServiceFactory(Provider<ZapiInterface> seriesApiProvider) {
        this.seriesApiProvider = seriesApiProvider;
    }

    public static SeriesServiceFactory create(Provider<ZapiInterface> seriesApiProvider) {
        return new SeriesServiceFactory(seriesApiProvider);
    }

    public static SeriesService newInstance(ZapiInterface seriesApiProvider) {
        return new SeriesService(seriesApiProvider);
    }

    @Override
    public SeriesService get() {
        return newInstance(seriesApiProvider.get());
    }
}
