/*
 * Builds a new StringResolver on each get() from the Resources, LocaleFormatter and SessionManager
 * values returned by the three held fields at that call.
 */
package ads.ui;

import android.content.res.Resources;

import mm.a_2;
import rk.d_2;
import session.SessionManager;

public final class StringResolverProvider implements d_2<StringResolver> {
  private final a_2<Resources> resourcesProvider;

  private final a_2<LocaleFormatter> localeFormatterProvider;

  private final a_2<SessionManager> legalUrlsProvider;

  public StringResolverProvider(a_2<Resources> resourcesProvider,
      a_2<LocaleFormatter> localeFormatterProvider, a_2<SessionManager> legalUrlsProvider) {
    this.resourcesProvider = resourcesProvider;
    this.localeFormatterProvider = localeFormatterProvider;
    this.legalUrlsProvider = legalUrlsProvider;
  }

  /**
   * Only stores the three sources; nothing is fetched from them until get() runs.
   */
  public static StringResolverProvider create(a_2<Resources> resourcesProvider,
      a_2<LocaleFormatter> localeFormatterProvider,
      a_2<SessionManager> legalUrlsProvider) {
    return new StringResolverProvider(resourcesProvider, localeFormatterProvider, legalUrlsProvider);
  }

  /**
   * Static, so code outside this package that already has all three values can build the resolver,
   * whose constructor is package-private.
   */
  public static StringResolver provideInstance(Resources resources, LocaleFormatter localeFormatter,
      SessionManager legalUrls) {
    return new StringResolver(resources, localeFormatter, legalUrls);
  }

  @Override
  public StringResolver get() {
    return provideInstance(resourcesProvider.get(), localeFormatterProvider.get(), legalUrlsProvider.get());
  }
}
