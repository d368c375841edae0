/*
 * Builds a VodSeasonModel from a ZapiImageUrlFactory, Android Resources, a ProgramDateFormatter, a
 * VodSubscriptionUtils and an AppSettings, each held behind a provider. get resolves the five
 * values in that order and passes them through newInstance to the model's constructor, so each
 * call gives a new model. It shares the ZapiImageUrlFactory and Resources dependencies with
 * SeriesHubPresenterFactory.
 */
package com.lanvonex.core.component.hub.vod.series.season;

import android.content.res.Resources;

import com.lanvonex.core.util.ProgramDateFormatter;

import ad.VodSubscriptionUtils;
import mm.Provider;
import rk.Factory;
import app.config2.AppSettings;
import app.injection.ZapiImageUrlFactory;

public final class VodSeasonFactory implements Factory<VodSeasonModel> {
    private final Provider<ZapiImageUrlFactory> schedulersProvider;

    private final Provider<Resources> resourcesProvider;

    /**
     * Field names here differ from their types: stringResolverProvider yields a
     * ProgramDateFormatter, dateFormatterProvider a VodSubscriptionUtils and
     * imageUrlBuilderProvider an AppSettings, so wire these fields by type.
     */
    private final Provider<ProgramDateFormatter> stringResolverProvider;

    private final Provider<VodSubscriptionUtils> dateFormatterProvider;

    private final Provider<AppSettings> imageUrlBuilderProvider;

    public VodSeasonFactory(Provider<ZapiImageUrlFactory> schedulersProvider,
            Provider<Resources> resourcesProvider, Provider<ProgramDateFormatter> stringResolverProvider,
            Provider<VodSubscriptionUtils> dateFormatterProvider, Provider<AppSettings> imageUrlBuilderProvider) {
        this.schedulersProvider = schedulersProvider;
        this.resourcesProvider = resourcesProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.dateFormatterProvider = dateFormatterProvider;
        this.imageUrlBuilderProvider = imageUrlBuilderProvider;
    }

    public static VodSeasonFactory create(Provider<ZapiImageUrlFactory> schedulersProvider,
            Provider<Resources> resourcesProvider, Provider<ProgramDateFormatter> stringResolverProvider,
            Provider<VodSubscriptionUtils> dateFormatterProvider, Provider<AppSettings> imageUrlBuilderProvider) {
        return new VodSeasonFactory(schedulersProvider, resourcesProvider, stringResolverProvider, dateFormatterProvider, imageUrlBuilderProvider);
    }

    public static VodSeasonModel newInstance(ZapiImageUrlFactory schedulersProvider,
            Resources resourcesProvider, ProgramDateFormatter stringResolverProvider,
            VodSubscriptionUtils dateFormatterProvider, AppSettings imageUrlBuilderProvider) {
        return new VodSeasonModel(schedulersProvider, resourcesProvider, stringResolverProvider, dateFormatterProvider, imageUrlBuilderProvider);
    }

    @Override
    public VodSeasonModel get() {
        // If any of the five providers throws, the later ones are not queried and no model is
        // created.
        return newInstance(schedulersProvider.get(), resourcesProvider.get(),
                stringResolverProvider.get(), dateFormatterProvider.get(), imageUrlBuilderProvider.get());
    }
}
