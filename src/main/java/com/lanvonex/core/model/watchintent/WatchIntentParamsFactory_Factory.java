/*
 * Dagger factory for WatchIntentParamsFactory, which takes no dependencies: every get() builds a
 * new instance, and create() always returns one shared factory object from the nested holder.
 */
package com.lanvonex.core.model.watchintent;

import dagger.internal.Factory;

public final class WatchIntentParamsFactory_Factory implements Factory<WatchIntentParamsFactory> {
  @Override
  public WatchIntentParamsFactory get() {
    return newInstance();
  }

  public static WatchIntentParamsFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WatchIntentParamsFactory newInstance() {
    return new WatchIntentParamsFactory();
  }

  /**
   * The single factory object is created once, when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final WatchIntentParamsFactory_Factory INSTANCE = new WatchIntentParamsFactory_Factory();
  }
}
