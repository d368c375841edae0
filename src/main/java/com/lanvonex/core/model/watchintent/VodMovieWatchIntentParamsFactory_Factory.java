/*
 * Dagger factory for VodMovieWatchIntentParamsFactory, which needs a movie repository, a status
 * repository and VodSubscriptionUtils. The constructor only stores the three providers, and
 * nothing is resolved until get() is called. Each get() asks every provider for a value and passes
 * the results to newInstance, which always builds a new object. create() returns a new factory
 * object on every call.
 */
package com.lanvonex.core.model.watchintent;

import javax.inject.Provider;

import dagger.internal.Factory;

import movies.VodMovieRepository;

import subscription.VodSubscriptionUtils;

import app.injection2.VodStatusRepository;

public final class VodMovieWatchIntentParamsFactory_Factory implements Factory<VodMovieWatchIntentParamsFactory> {
  private final Provider<VodMovieRepository> vodMovieRepositoryProvider;

  private final Provider<VodStatusRepository> vodStatusRepositoryProvider;

  private final Provider<VodSubscriptionUtils> vodSubscriptionUtilsProvider;

  public VodMovieWatchIntentParamsFactory_Factory(
      Provider<VodMovieRepository> vodMovieRepositoryProvider,
      Provider<VodStatusRepository> vodStatusRepositoryProvider,
      Provider<VodSubscriptionUtils> vodSubscriptionUtilsProvider) {
    this.vodMovieRepositoryProvider = vodMovieRepositoryProvider;
    this.vodStatusRepositoryProvider = vodStatusRepositoryProvider;
    this.vodSubscriptionUtilsProvider = vodSubscriptionUtilsProvider;
  }

  @Override
  public VodMovieWatchIntentParamsFactory get() {
    // The providers are asked left to right, movie, status, then subscription utilities; if one
    // throws, the later ones are not asked and no object is built.
    return newInstance(vodMovieRepositoryProvider.get(), vodStatusRepositoryProvider.get(), vodSubscriptionUtilsProvider.get());
  }

  public static VodMovieWatchIntentParamsFactory_Factory create(
      Provider<VodMovieRepository> vodMovieRepositoryProvider,
      Provider<VodStatusRepository> vodStatusRepositoryProvider,
      Provider<VodSubscriptionUtils> vodSubscriptionUtilsProvider) {
    // The arguments are positional, but all three providers have different types, so the compiler
    // rejects any arguments given in the wrong order.
    return new VodMovieWatchIntentParamsFactory_Factory(vodMovieRepositoryProvider, vodStatusRepositoryProvider, vodSubscriptionUtilsProvider);
  }

  public static VodMovieWatchIntentParamsFactory newInstance(
      VodMovieRepository vodMovieRepository, VodStatusRepository vodStatusRepository,
      VodSubscriptionUtils vodSubscriptionUtils) {
    // Builds the object directly from dependencies the caller already has.
    return new VodMovieWatchIntentParamsFactory(vodMovieRepository, vodStatusRepository, vodSubscriptionUtils);
  }
}
