/*
 * Builds BrazeTracker objects. get() takes a Context, a StringResolver and AppSettings from the
 * three stored a_2 objects and passes them to newInstance. newInstance calls BrazeTracker's
 * package-private constructor, which this factory can reach only because it sits in the same
 * package. create() is a static shorthand for this class's constructor, and each get() yields a
 * new tracker.
 */
package tracking2;

import android.content.Context;

import ads.ui.StringResolver;
import app.config2.AppSettings;
import mm.a_2;
import rk.d_2;

public final class BrazeTrackerFactory implements d_2<BrazeTracker> {
  private final a_2<Context> contextProvider;

  private final a_2<StringResolver> stringResolverProvider;

  private final a_2<AppSettings> appSettingsProvider;

  public BrazeTrackerFactory(
      a_2<Context> contextProvider,
      a_2<StringResolver> stringResolverProvider,
      a_2<AppSettings> appSettingsProvider) {
    this.contextProvider = contextProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public BrazeTracker get() {
    return newInstance(
        contextProvider.get(), stringResolverProvider.get(), appSettingsProvider.get());
  }

  public static BrazeTrackerFactory create(
      a_2<Context> contextProvider,
      a_2<StringResolver> stringResolverProvider,
      a_2<AppSettings> appSettingsProvider) {
    return new BrazeTrackerFactory(contextProvider, stringResolverProvider, appSettingsProvider);
  }

  public static BrazeTracker newInstance(
      Context context, StringResolver stringResolver, AppSettings appSettings) {
    return new BrazeTracker(context, stringResolver, appSettings);
  }
}
