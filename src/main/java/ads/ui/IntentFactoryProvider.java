/*
 * Produces a new IntentFactory on each get(), around the UriFactory returned by get() on the held
 * field at that call.
 */
package ads.ui;

import mm.a_2;
import rk.d_2;

public final class IntentFactoryProvider implements d_2<IntentFactory> {
  private final a_2<UriFactory> uriFactoryProvider;

  public IntentFactoryProvider(a_2<UriFactory> uriFactoryProvider) {
    this.uriFactoryProvider = uriFactoryProvider;
  }

  public static IntentFactoryProvider create(a_2<UriFactory> uriFactoryProvider) {
    return new IntentFactoryProvider(uriFactoryProvider);
  }

  /**
   * Static, so code outside this package that already has a UriFactory can get an IntentFactory,
   * whose constructor is package-private.
   */
  public static IntentFactory provideInstance(UriFactory uriFactory) {
    return new IntentFactory(uriFactory);
  }

  @Override
  public IntentFactory get() {
    return provideInstance(uriFactoryProvider.get());
  }
}
