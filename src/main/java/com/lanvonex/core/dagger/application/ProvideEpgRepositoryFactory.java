/*
 * Builds an EpgDbDataSource through AppModule.provideEpgDataSource from an EpgEntityDao and an
 * EpgEntityMapper, each read from its own a_2 supplier. get() resolves both suppliers and calls
 * the module on every invocation.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgDbDataSource;
import com.lanvonex.core.epg.EpgEntityDao;
import com.lanvonex.core.epg.EpgEntityMapper;
import mm.a_2;
import rk.d_2;
import rk.f_2;

public final class ProvideEpgRepositoryFactory implements d_2<EpgDbDataSource> {
  private final AppModule module;

  private final a_2<EpgEntityDao> epgProvider;

  /**
   * Despite its name, this supplier yields the EpgEntityMapper, which goes in as the second module
   * argument.
   */
  private final a_2<EpgEntityMapper> channelProvider;

  public ProvideEpgRepositoryFactory(AppModule module, a_2<EpgEntityDao> epgProvider, a_2<EpgEntityMapper> channelProvider) {
    this.module = module;
    this.epgProvider = epgProvider;
    this.channelProvider = channelProvider;
  }

  public static ProvideEpgRepositoryFactory create(AppModule module, a_2<EpgEntityDao> epgProvider, a_2<EpgEntityMapper> channelProvider) {
    return new ProvideEpgRepositoryFactory(module, epgProvider, channelProvider);
  }

  public static EpgDbDataSource provideInstance(AppModule module, EpgEntityDao epgProvider, EpgEntityMapper channelProvider) {
    return f_2.e(module.provideEpgDataSource(epgProvider, channelProvider));
  }

  @Override
  public EpgDbDataSource get() {
    // The DAO is resolved before the mapper, and a fresh module call follows each time.
    return provideInstance(module, epgProvider.get(), channelProvider.get());
  }
}
