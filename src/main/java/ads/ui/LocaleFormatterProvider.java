/*
 * Builds a new LocaleFormatter on each get() from the Resources and AndroidOs values returned by
 * the two held fields at that call.
 */
package ads.ui;

import android.content.res.Resources;

import com.lanvonex.android.coremodule.util.AndroidOs;
import mm.a_2;
import rk.d_2;

public final class LocaleFormatterProvider implements d_2<LocaleFormatter> {
  private final a_2<Resources> resourcesProvider;

  private final a_2<AndroidOs> versionCheckerProvider;

  public LocaleFormatterProvider(a_2<Resources> resourcesProvider,
      a_2<AndroidOs> versionCheckerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.versionCheckerProvider = versionCheckerProvider;
  }

  /**
   * Only stores the two sources; nothing is fetched from them until get() runs.
   */
  public static LocaleFormatterProvider create(a_2<Resources> resourcesProvider,
      a_2<AndroidOs> versionCheckerProvider) {
    return new LocaleFormatterProvider(resourcesProvider, versionCheckerProvider);
  }

  /**
   * Lets callers that already hold both values build the formatter directly, without the sources.
   */
  public static LocaleFormatter provideInstance(Resources resources, AndroidOs androidOs) {
    return new LocaleFormatter(resources, androidOs);
  }

  @Override
  public LocaleFormatter get() {
    return provideInstance(resourcesProvider.get(), versionCheckerProvider.get());
  }
}
