/*
 * Dagger factory with no dependencies for the quirks detector: one shared factory instance comes
 * from a lazily loaded holder class, and get constructs a new detector each time.
 */
package ads.ui;

import dagger.internal.Factory;

public final class EmptyModelFactory implements Factory<AmazonQuirksDetector> {

  public static EmptyModelFactory getInstance() {
    return EmptyModelFactory.Holder.getInstance();
  }


  public static AmazonQuirksDetector newInstance() {
    return new AmazonQuirksDetector();
  }

  @Override
  public AmazonQuirksDetector get() {
    return newInstance();
  }

  private static final class Holder {
    private static final EmptyModelFactory INSTANCE = new EmptyModelFactory();

    static EmptyModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
