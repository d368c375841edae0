/*
 * Holds one lazily created shared provider in a holder class, while each get() call builds a new
 * UriFactory.
 */
package ads.ui;

import rk.d_2;

public final class UriFactoryProvider implements d_2<UriFactory> {
  private static final class InstanceHolder {
    private static final UriFactoryProvider instance = new UriFactoryProvider();

    static UriFactoryProvider getInstance() {
      return instance;
    }
  }

  public static UriFactoryProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static UriFactory createUriFactory() {
    return new UriFactory();
  }

  @Override
  public UriFactory get() {
    return createUriFactory();
  }
}
