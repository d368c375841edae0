/*
 * Adapts AppModule.provideShop to a Factory for ShopRepository built on a ShopService. The service
 * provider is typically ProvideDataServiceFactory, which links the endpoint and client through to
 * the repository.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import shop.ShopRepository;

public final class ProvideShopFactory implements Factory<ShopRepository> {
  private final AppModule module;

  private final Provider<shopapi.ShopService> serviceProvider;

  public ProvideShopFactory(AppModule module, Provider<shopapi.ShopService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ProvideShopFactory create(AppModule module,
      Provider<shopapi.ShopService> serviceProvider) {
    return new ProvideShopFactory(module, serviceProvider);
  }

  public static ShopRepository provideShop(AppModule module,
      shopapi.ShopService service) {
    return Preconditions.checkNotNullFromProvides(module.provideShop(service));
  }

  @Override
  public ShopRepository get() {
    // The service is resolved on each get(); a null repository from the module throws.
    return provideShop(module, serviceProvider.get());
  }
}
