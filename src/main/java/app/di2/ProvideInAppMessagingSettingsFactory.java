/*
 * Offers FragmentActivityModule.provideInAppMessagingSettings as a static call taking the module
 * and dev settings helper.
 */
package app.di2;

import com.lanvonex.in_app_messaging.data.InAppMessageConfig;

import app.injection.DevSettingsHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideInAppMessagingSettingsFactory implements Factory<InAppMessageConfig> {
  public static InAppMessageConfig provideInAppMessagingSettings(FragmentActivityModule module,
      DevSettingsHelper devSettingsHelper) {
    // Even with no impression period in the dev settings the module returns a default config, so
    // this check throws only if the module's own result is null.
    return Preconditions.checkNotNullFromProvides(module.provideInAppMessagingSettings(devSettingsHelper));
  }

  @Override
  public InAppMessageConfig get() {
    return null;
  }
}
