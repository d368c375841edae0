/*
 * Dagger factory that needs no dependencies and builds a new VodMovieInfoFactory on every get();
 * create() always returns the same factory object from the nested holder.
 */
package com.lanvonex.core.model.vod;

import dagger.internal.Factory;

public final class VodMovieInfoFactory_Factory implements Factory<VodMovieInfoFactory> {
  @Override
  public VodMovieInfoFactory get() {
    return newInstance();
  }

  public static VodMovieInfoFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VodMovieInfoFactory newInstance() {
    return new VodMovieInfoFactory();
  }

  private static final class InstanceHolder {
    private static final VodMovieInfoFactory_Factory INSTANCE = new VodMovieInfoFactory_Factory();
  }
}
