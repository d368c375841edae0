/*
 * Holds one lazily created shared provider in a holder class, while each get() call builds a new
 * IconFactory.
 */
package ads.ui;

import rk.d_2;

public final class IconFactoryProvider implements d_2<IconFactory> {
  /**
   * The holder class is initialized only on the first getInstance() call, which creates the single
   * instance lazily.
   */
  private static final class InstanceHolder {
    private static final IconFactoryProvider instance = new IconFactoryProvider();

    static IconFactoryProvider getInstance() {
      return instance;
    }
  }

  public static IconFactoryProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static IconFactory newIconFactory() {
    return new IconFactory();
  }

  @Override
  public IconFactory get() {
    return newIconFactory();
  }
}
