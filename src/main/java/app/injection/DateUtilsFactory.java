/*
 * Dagger factory for DateUtils, which has no dependencies. A single shared factory instance is
 * served from a holder class that is initialised lazily.
 */
package app.injection;

import dagger.internal.Factory;

public final class DateUtilsFactory implements Factory<DateUtils> {
  public static DateUtilsFactory getInstance() {
    return Holder.getInstance();
  }

  @Override
  public DateUtils get() {
    return newInstance();
  }

  public static DateUtils newInstance() {
    return new DateUtils();
  }

  private static final class Holder {
    private static final DateUtilsFactory INSTANCE = new DateUtilsFactory();

    static DateUtilsFactory getInstance() {
      return INSTANCE;
    }
  }
}
