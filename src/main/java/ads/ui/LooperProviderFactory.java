/*
 * Holds one lazily created shared factory in a holder class, while each get() call builds a new
 * LooperProvider.
 */
package ads.ui;

import rk.d_2;

public final class LooperProviderFactory implements d_2<LooperProvider> {
  private static final class InstanceHolder {
    private static final LooperProviderFactory instance = new LooperProviderFactory();

    static LooperProviderFactory getInstance() {
      return instance;
    }
  }

  public static LooperProviderFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  public static LooperProvider createLooper() {
    return new LooperProvider();
  }

  @Override
  public LooperProvider get() {
    return createLooper();
  }
}
