/*
 * Dagger factory for ProgramDateFormatter, combining a Context, a StringResolver and a
 * LocaleFormatter. The field names do not follow their types: settingsProvider supplies the
 * StringResolver and dataProvider the LocaleFormatter, so match them by type when rewiring.
 */
package app.injection;

import android.content.Context;

import ads.ui.LocaleFormatter;
import ads.ui.StringResolver;
import com.lanvonex.core.util.ProgramDateFormatter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoreUtilFactory implements Factory<ProgramDateFormatter> {
  private final Provider<Context> contextProvider;

  private final Provider<StringResolver> settingsProvider;

  private final Provider<LocaleFormatter> dataProvider;

  public CoreUtilFactory(Provider<Context> contextProvider,
      Provider<StringResolver> settingsProvider, Provider<LocaleFormatter> dataProvider) {
      this.contextProvider = contextProvider;
      this.settingsProvider = settingsProvider;
      this.dataProvider = dataProvider;
  }

  @Override
  public ProgramDateFormatter get() {
    return newInstance(contextProvider.get(), settingsProvider.get(), dataProvider.get());
  }

  public static CoreUtilFactory create(Provider<Context> contextProvider,
      Provider<StringResolver> settingsProvider, Provider<LocaleFormatter> dataProvider) {
    return new CoreUtilFactory(contextProvider, settingsProvider, dataProvider);
  }

  /**
   * Passes context, resolver and config straight through in the order the ProgramDateFormatter
   * constructor takes them.
   */
  public static ProgramDateFormatter newInstance(Context context, StringResolver resolver,
      LocaleFormatter config) {
    return new ProgramDateFormatter(context, resolver, config);
  }
}
