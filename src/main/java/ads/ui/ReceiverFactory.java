/*
 * Dagger factory for CurrentProgramHolder with no dependencies: a holder class lazily supplies one
 * shared factory, and each get builds a new CurrentProgramHolder.
 */
package ads.ui;

import dagger.internal.Factory;

public final class ReceiverFactory implements Factory<CurrentProgramHolder> {

  public static ReceiverFactory getInstance() {
    return ReceiverFactory.Holder.getInstance();
  }

  public static CurrentProgramHolder newInstance() {
    return new CurrentProgramHolder();
  }

  @Override
  public CurrentProgramHolder get() {
    return newInstance();
  }

  private static final class Holder {
    private static final ReceiverFactory INSTANCE = new ReceiverFactory();

    static ReceiverFactory getInstance() {
      return INSTANCE;
    }
  }
}
