/*
 * Dagger factory for VodEpisodeWatchIntentParamsFactory, which needs a VodSeriesRepository and a
 * VodStatusRepository. The constructor only stores the two providers, and every call to get() asks
 * both of them for a value and builds a new instance. Unlike the factories that take no
 * dependencies, create() builds a new factory object on each call.
 */
package com.lanvonex.core.model.watchintent;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.injection2.VodStatusRepository;

import vod.series.VodSeriesRepository;

public final class VodEpisodeWatchIntentParamsFactory_Factory implements Factory<VodEpisodeWatchIntentParamsFactory> {
  private final Provider<VodSeriesRepository> vodSeriesRepositoryProvider;

  private final Provider<VodStatusRepository> vodStatusRepositoryProvider;

  public VodEpisodeWatchIntentParamsFactory_Factory(
      Provider<VodSeriesRepository> vodSeriesRepositoryProvider,
      Provider<VodStatusRepository> vodStatusRepositoryProvider) {
    this.vodSeriesRepositoryProvider = vodSeriesRepositoryProvider;
    this.vodStatusRepositoryProvider = vodStatusRepositoryProvider;
  }

  @Override
  public VodEpisodeWatchIntentParamsFactory get() {
    // The providers are asked in argument order, series repository first; whether the repositories
    // are shared between calls depends on the providers passed in.
    return newInstance(vodSeriesRepositoryProvider.get(), vodStatusRepositoryProvider.get());
  }

  public static VodEpisodeWatchIntentParamsFactory_Factory create(
      Provider<VodSeriesRepository> vodSeriesRepositoryProvider,
      Provider<VodStatusRepository> vodStatusRepositoryProvider) {
    return new VodEpisodeWatchIntentParamsFactory_Factory(vodSeriesRepositoryProvider, vodStatusRepositoryProvider);
  }

  public static VodEpisodeWatchIntentParamsFactory newInstance(
      VodSeriesRepository vodSeriesRepository, VodStatusRepository vodStatusRepository) {
    // Lets code that already holds both repositories build the object directly, without any
    // providers.
    return new VodEpisodeWatchIntentParamsFactory(vodSeriesRepository, vodStatusRepository);
  }
}
