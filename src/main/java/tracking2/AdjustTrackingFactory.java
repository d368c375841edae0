/*
 * Builds AdjustTracking objects from five dependencies. get() calls get() on each stored a_2 in
 * turn (context, device identifier, session tracking values, app settings and prefs) and hands the
 * results to newInstance. newInstance passes them unchanged and in the same order to the
 * AdjustTracking constructor. create() only wraps this class's constructor, and newInstance can be
 * called directly when the five values are already at hand, skipping the a_2 objects.
 */
package tracking2;

import android.content.Context;

import app.config2.AppPrefs;
import app.config2.AppSettings;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.tracking.AdjustTracking;
import mm.a_2;
import rk.d_2;

public final class AdjustTrackingFactory implements d_2<AdjustTracking> {
  private final a_2<Context> contextProvider;

  private final a_2<DeviceIdentifier> deviceIdentifierProvider;

  private final a_2<SessionTrackingValues> trackingConfigProvider;

  private final a_2<AppSettings> appSettingsProvider;

  private final a_2<AppPrefs> preferencesProvider;

  public AdjustTrackingFactory(
      a_2<Context> contextProvider,
      a_2<DeviceIdentifier> deviceIdentifierProvider,
      a_2<SessionTrackingValues> trackingConfigProvider,
      a_2<AppSettings> appSettingsProvider,
      a_2<AppPrefs> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.deviceIdentifierProvider = deviceIdentifierProvider;
    this.trackingConfigProvider = trackingConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AdjustTracking get() {
    // A new AdjustTracking is constructed on every call. The five a_2 get() calls run left to
    // right, in argument order.
    return newInstance(
        contextProvider.get(),
        deviceIdentifierProvider.get(),
        trackingConfigProvider.get(),
        appSettingsProvider.get(),
        preferencesProvider.get());
  }

  public static AdjustTrackingFactory create(
      a_2<Context> contextProvider,
      a_2<DeviceIdentifier> deviceIdentifierProvider,
      a_2<SessionTrackingValues> trackingConfigProvider,
      a_2<AppSettings> appSettingsProvider,
      a_2<AppPrefs> preferencesProvider) {
    return new AdjustTrackingFactory(
        contextProvider,
        deviceIdentifierProvider,
        trackingConfigProvider,
        appSettingsProvider,
        preferencesProvider);
  }

  public static AdjustTracking newInstance(
      Context applicationContext,
      DeviceIdentifier deviceId,
      SessionTrackingValues trackingConfig,
      AppSettings applicationSettings,
      AppPrefs preferences) {
    return new AdjustTracking(
        applicationContext, deviceId, trackingConfig, applicationSettings, preferences);
  }
}
