/*
 * Dagger factory that builds a new VodTrailerInfo.Factory on every get() without any dependencies,
 * while create() returns one shared factory object held in a nested holder class.
 */
package com.lanvonex.core.model;

import dagger.internal.Factory;

public final class VodTrailerInfo_Factory_Factory implements Factory<VodTrailerInfo.Factory> {
  @Override
  public VodTrailerInfo.Factory get() {
    return newInstance();
  }

  public static VodTrailerInfo_Factory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VodTrailerInfo.Factory newInstance() {
    return new VodTrailerInfo.Factory();
  }

  /**
   * The single instance is built once, when this holder class is first loaded by create().
   */
  private static final class InstanceHolder {
    private static final VodTrailerInfo_Factory_Factory INSTANCE = new VodTrailerInfo_Factory_Factory();
  }
}
