/*
 * Dagger factory for ChannelCursorMapper, which needs a GsonHelper and a ChannelData.Factory; get
 * resolves both providers on each call and builds a new mapper through newInstance.
 */
package ads.ui;

import channels.ChannelData;
import dagger.internal.Factory;
import javax.inject.Provider;
import json.GsonHelper;

public final class StreamFactory implements Factory<ChannelCursorMapper> {
  private final Provider<GsonHelper> gsonHelperProvider;

  private final Provider<ChannelData.Factory> channelDataFactoryProvider;

  public StreamFactory(
      Provider<GsonHelper> gsonHelperProvider,
      Provider<ChannelData.Factory> channelDataFactoryProvider) {
    this.gsonHelperProvider = gsonHelperProvider;
    this.channelDataFactoryProvider = channelDataFactoryProvider;
  }

  public static StreamFactory create(
      Provider<GsonHelper> gsonHelperProvider,
      Provider<ChannelData.Factory> channelDataFactoryProvider) {
    return new StreamFactory(gsonHelperProvider, channelDataFactoryProvider);
  }

  /**
   * Static route for building a mapper from already resolved values; the arguments go to the
   * constructor in the same order.
   */
  public static ChannelCursorMapper newInstance(
      GsonHelper gsonHelper, ChannelData.Factory channelDataFactory) {
    return new ChannelCursorMapper(gsonHelper, channelDataFactory);
  }

  @Override
  public ChannelCursorMapper get() {
    return newInstance(gsonHelperProvider.get(), channelDataFactoryProvider.get());
  }
}
