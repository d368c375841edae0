/*
 * Supplies a ChannelWork built around the x_2 value its stored provider yields; get fetches that
 * value on each call and passes it to newInstance, which invokes the ChannelWork constructor, so
 * every get returns a new ChannelWork object.
 */
package com.lanvonex.core.component.channel;

import androidx.work.x_2;
import mm.Provider;
import rk.Factory;

public final class ChannelWorkFactory implements Factory<ChannelWork> {
  private final Provider<x_2> workManagerProvider;

  public ChannelWorkFactory(Provider<x_2> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static ChannelWorkFactory create(Provider<x_2> workManagerProvider) {
    return new ChannelWorkFactory(workManagerProvider);
  }

  public static ChannelWork newInstance(x_2 workManagerProvider) {
    return new ChannelWork(workManagerProvider);
  }

  @Override
  public ChannelWork get() {
    return newInstance(workManagerProvider.get());
  }
}
