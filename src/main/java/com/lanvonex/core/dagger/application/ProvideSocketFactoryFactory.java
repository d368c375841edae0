/*
 * Supplies a SocketFactory from NetworkModule.createTaggedSocketFactory, which takes no inputs.
 */
package com.lanvonex.core.dagger.application;

import javax.net.SocketFactory;
import rk.d_2;
import rk.f_2;

public final class ProvideSocketFactoryFactory implements d_2<SocketFactory> {
  private final NetworkModule module;

  public ProvideSocketFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  public static ProvideSocketFactoryFactory create(NetworkModule module) {
    return new ProvideSocketFactoryFactory(module);
  }

  /**
   * With no suppliers, each call simply asks the module again and runs the result through f_2.e.
   */
  public static SocketFactory provideInstance(NetworkModule module) {
    return f_2.e(module.createTaggedSocketFactory());
  }

  @Override
  public SocketFactory get() {
    return provideInstance(module);
  }
}
