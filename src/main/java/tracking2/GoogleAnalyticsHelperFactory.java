/*
 * Builds GoogleAnalyticsHelper objects: get() obtains a Context from the stored a_2, and
 * newInstance passes it to the helper's constructor, creating a new helper each time. create() is
 * a static shorthand for this class's constructor.
 */
package tracking2;

import android.content.Context;

import mm.a_2;
import rk.d_2;

public final class GoogleAnalyticsHelperFactory implements d_2<GoogleAnalyticsHelper> {
  private final a_2<Context> contextProvider;

  public GoogleAnalyticsHelperFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAnalyticsHelper get() {
    return newInstance(contextProvider.get());
  }

  public static GoogleAnalyticsHelperFactory create(a_2<Context> contextProvider) {
    return new GoogleAnalyticsHelperFactory(contextProvider);
  }

  public static GoogleAnalyticsHelper newInstance(Context applicationContext) {
    return new GoogleAnalyticsHelper(applicationContext);
  }
}
