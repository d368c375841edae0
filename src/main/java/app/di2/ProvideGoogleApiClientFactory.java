/*
 * Adapts FragmentActivityModule.provideGoogleApiClient to a Factory. The options, account settings
 * and device features are resolved from providers and passed to the module, which decides whether
 * a client is built. Unlike the other factories here, no null check is applied, so consumers of
 * GoogleApiClient must handle null.
 */
package app.di2;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanvonex.android.coremodule.util.DeviceFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.config2.AppSettings;

public final class ProvideGoogleApiClientFactory implements Factory<GoogleApiClient> {
  private final FragmentActivityModule module;

  /**
   * Supplies the sign-in options added to the client's API.
   */
  private final Provider<GoogleSignInOptions> optionsProvider;

  private final Provider<AppSettings> accountProvider;

  /**
   * Supplies the device features used for the Play Services check.
   */
  private final Provider<DeviceFeatures> featureProvider;

  public ProvideGoogleApiClientFactory(FragmentActivityModule module,
      Provider<GoogleSignInOptions> optionsProvider,
      Provider<AppSettings> accountProvider,
      Provider<DeviceFeatures> featureProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
    this.accountProvider = accountProvider;
    this.featureProvider = featureProvider;
  }

  public static ProvideGoogleApiClientFactory create(FragmentActivityModule module,
      Provider<GoogleSignInOptions> optionsProvider,
      Provider<AppSettings> accountProvider,
      Provider<DeviceFeatures> featureProvider) {
    return new ProvideGoogleApiClientFactory(module, optionsProvider, accountProvider, featureProvider);
  }

  // The module may return null, so the result is passed through unchecked.
  public static GoogleApiClient provideGoogleApiClient(FragmentActivityModule module,
      GoogleSignInOptions options, AppSettings account, DeviceFeatures deviceFeatures) {
    return module.provideGoogleApiClient(options, account, deviceFeatures);
  }

  @Override
  public GoogleApiClient get() {
    // All three providers are resolved on every get(), so sign-in options are built even when the
    // module then returns null without using them.
    return provideGoogleApiClient(module,
        optionsProvider.get(),
        accountProvider.get(),
        featureProvider.get());
  }
}
