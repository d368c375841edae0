/*
 * Offers FragmentActivityModule.provideInAppMessagingData as a static call taking the module and
 * account settings, turning a null result into an exception.
 */
package app.di2;

import com.lanvonex.in_app_messaging.data.ActionTypeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.config2.AppSettings;

public final class ProvideInAppMessagingDataFactory implements Factory<ActionTypeProvider> {
  public static ActionTypeProvider provideInAppMessagingData(FragmentActivityModule module,
      AppSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(module.provideInAppMessagingData(appSettings));
  }

  @Override
  public ActionTypeProvider get() {
    return null;
  }
}
