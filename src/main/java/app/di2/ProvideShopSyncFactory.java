/*
 * Adapts AppModule.provideShopSync to a Factory for ShopSyncManager. It combines the
 * CrossgradingManager from ProvideCrossgradingFactory with the ShopRepository from
 * ProvideShopFactory, each taken from its provider at get() time.
 */
package app.di2;

import com.lanvonex.android.iab.crossgrading.CrossgradingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import shop.ShopRepository;

public final class ProvideShopSyncFactory implements Factory<com.lanvonex.mobile.components.shop.sync.ShopSyncManager> {
  private final AppModule module;

  /**
   * Supplies the CrossgradingManager passed to the module first.
   */
  private final Provider<CrossgradingManager> crossgradingProvider;

  /**
   * Despite its name, supplies the ShopRepository passed to the module second.
   */
  private final Provider<ShopRepository> billingProvider;

  public ProvideShopSyncFactory(AppModule module,
      Provider<CrossgradingManager> crossgradingProvider,
      Provider<ShopRepository> billingProvider) {
    this.module = module;
    this.crossgradingProvider = crossgradingProvider;
    this.billingProvider = billingProvider;
  }

  public static ProvideShopSyncFactory create(AppModule module,
      Provider<CrossgradingManager> crossgradingProvider,
      Provider<ShopRepository> billingProvider) {
    return new ProvideShopSyncFactory(module, crossgradingProvider, billingProvider);
  }

  public static com.lanvonex.mobile.components.shop.sync.ShopSyncManager provideShopSync(AppModule module,
      CrossgradingManager crossgrading, ShopRepository billing) {
    return Preconditions.checkNotNullFromProvides(module.provideShopSync(crossgrading, billing));
  }

  @Override
  public com.lanvonex.mobile.components.shop.sync.ShopSyncManager get() {
    // Crossgrading comes first and the repository second, matching the module method.
    return provideShopSync(module, crossgradingProvider.get(), billingProvider.get());
  }
}
