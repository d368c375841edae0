/*
 * Dagger factory for AdRequestBuilderProvider: a lazily created factory instance is shared through
 * a holder class, and each get call constructs a new provider object.
 */
package ads.ui;

import dagger.internal.Factory;

public final class CatalogFactory implements Factory<AdRequestBuilderProvider> {

  public static CatalogFactory getInstance() {
    return CatalogFactory.Holder.getInstance();
  }

  public static AdRequestBuilderProvider newInstance() {
    return new AdRequestBuilderProvider();
  }

  @Override
  public AdRequestBuilderProvider get() {
    return newInstance();
  }

  private static final class Holder {
    private static final CatalogFactory INSTANCE = new CatalogFactory();

    static CatalogFactory getInstance() {
      return INSTANCE;
    }
  }
}
