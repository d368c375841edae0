/*
 * Supplies a new EpgEntityMapper per get(), while create() hands out one shared factory instance.
 */
package com.lanvonex.core.epg;

import rk.d_2;

public final class EpgChannelsFactory implements d_2<EpgEntityMapper> {
  @Override
  public EpgEntityMapper get() {
    return provideInstance();
  }

  public static EpgChannelsFactory create() {
    // The holder class is initialised on first use, so the single instance is built lazily by JVM
    // class loading.
    return InstanceHolder.INSTANCE;
  }

  public static EpgEntityMapper provideInstance() {
    return new EpgEntityMapper();
  }

  private static final class InstanceHolder {
    private static final EpgChannelsFactory INSTANCE = new EpgChannelsFactory();
  }
}
