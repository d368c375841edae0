/*
 * Adapts AppModule.provideDataService to a Factory for ShopService, built from an endpoint
 * provider and an ApiClient. Both inputs come from providers resolved at get() time, and a null
 * result from the module throws.
 */
package app.di2;

import com.lanvonex.core.service.retrofit.ApiClient;

import app.injection.ApiEndpointProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import shopapi.ShopService;

public final class ProvideDataServiceFactory implements Factory<ShopService> {
  private final AppModule module;

  /**
   * Supplies the ApiEndpointProvider passed to the module first.
   */
  private final Provider<ApiEndpointProvider> firstProvider;

  /**
   * Supplies the ApiClient passed to the module second.
   */
  private final Provider<ApiClient> secondProvider;

  public ProvideDataServiceFactory(AppModule module,
      Provider<ApiEndpointProvider> firstProvider,
      Provider<ApiClient> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ProvideDataServiceFactory create(AppModule module,
      Provider<ApiEndpointProvider> firstProvider,
      Provider<ApiClient> secondProvider) {
    return new ProvideDataServiceFactory(module, firstProvider, secondProvider);
  }

  public static ShopService provideDataService(AppModule module,
      ApiEndpointProvider first, ApiClient second) {
    return Preconditions.checkNotNullFromProvides(module.provideDataService(first, second));
  }

  @Override
  public ShopService get() {
    // Argument order matches the module method: endpoint provider first, then client.
    return provideDataService(module, firstProvider.get(), secondProvider.get());
  }
}
