/*
 * Builds BrazeTrackingReporter objects. get() obtains a BrazeTracker, SessionTrackingValues and
 * AppSettings from the three stored a_2 objects, and newInstance passes them in that order to the
 * BrazeTrackingReporter constructor. create() is a static shorthand for this class's constructor,
 * and each get() call yields a new reporter.
 */
package tracking2;

import app.config2.AppSettings;
import mm.a_2;
import rk.d_2;

public final class NotificationHandlerFactory implements d_2<BrazeTrackingReporter> {
  private final a_2<BrazeTracker> brazeTrackerProvider;

  private final a_2<SessionTrackingValues> trackingConfigProvider;

  private final a_2<AppSettings> appSettingsProvider;

  public NotificationHandlerFactory(
      a_2<BrazeTracker> brazeTrackerProvider,
      a_2<SessionTrackingValues> trackingConfigProvider,
      a_2<AppSettings> appSettingsProvider) {
    this.brazeTrackerProvider = brazeTrackerProvider;
    this.trackingConfigProvider = trackingConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public BrazeTrackingReporter get() {
    return newInstance(
        brazeTrackerProvider.get(), trackingConfigProvider.get(), appSettingsProvider.get());
  }

  public static NotificationHandlerFactory create(
      a_2<BrazeTracker> brazeTrackerProvider,
      a_2<SessionTrackingValues> trackingConfigProvider,
      a_2<AppSettings> appSettingsProvider) {
    return new NotificationHandlerFactory(
        brazeTrackerProvider, trackingConfigProvider, appSettingsProvider);
  }

  /**
   * Usable directly when the three values are already at hand, skipping the a_2 objects.
   */
  public static BrazeTrackingReporter newInstance(
      BrazeTracker brazeTracker, SessionTrackingValues trackingConfig, AppSettings appSettings) {
    return new BrazeTrackingReporter(brazeTracker, trackingConfig, appSettings);
  }
}
