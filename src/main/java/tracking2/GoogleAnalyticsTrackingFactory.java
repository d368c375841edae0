/*
 * Builds GoogleAnalyticsTracking objects from seven dependencies: a GoogleAnalyticsHelper,
 * FirebaseAnalytics, SessionTrackingValues, AppSettings, AppPrefs, ChannelsDataSource and
 * RecordingDataSource. get() calls get() on each stored a_2 in that order. newInstance forwards
 * the seven values unchanged and in the same order to the GoogleAnalyticsTracking constructor.
 * create() only wraps this class's constructor, so each call makes a new factory.
 */
package tracking2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;

import app.config2.AppPrefs;
import app.config2.AppSettings;
import channels.ChannelsDataSource;
import mm.a_2;
import recording.RecordingDataSource;
import rk.d_2;

@SuppressWarnings("WeakerAccess")
public final class GoogleAnalyticsTrackingFactory implements d_2<GoogleAnalyticsTracking> {
  private final a_2<GoogleAnalyticsHelper> helperProvider;

  private final a_2<FirebaseAnalytics> analyticsProvider;

  private final a_2<SessionTrackingValues> trackingConfigProvider;

  private final a_2<AppSettings> appSettingsProvider;

  private final a_2<AppPrefs> preferencesProvider;

  /**
   * Despite its name, this supplies a ChannelsDataSource, which becomes the sixth constructor
   * argument.
   */
  private final a_2<ChannelsDataSource> userProvider;

  /**
   * Despite its name, this supplies a RecordingDataSource, which becomes the last constructor
   * argument.
   */
  private final a_2<RecordingDataSource> sessionProvider;

  public GoogleAnalyticsTrackingFactory(
      a_2<GoogleAnalyticsHelper> helperProvider,
      a_2<FirebaseAnalytics> analyticsProvider,
      a_2<SessionTrackingValues> trackingConfigProvider,
      a_2<AppSettings> appSettingsProvider,
      a_2<AppPrefs> preferencesProvider,
      a_2<ChannelsDataSource> userProvider,
      a_2<RecordingDataSource> sessionProvider) {
    this.helperProvider = helperProvider;
    this.analyticsProvider = analyticsProvider;
    this.trackingConfigProvider = trackingConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.userProvider = userProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public GoogleAnalyticsTracking get() {
    // A new GoogleAnalyticsTracking is built on every call. The seven a_2 get() calls run left to
    // right in argument order, so they are evaluated in the order the fields are listed.
    return newInstance(
        helperProvider.get(),
        analyticsProvider.get(),
        trackingConfigProvider.get(),
        appSettingsProvider.get(),
        preferencesProvider.get(),
        userProvider.get(),
        sessionProvider.get());
  }

  public static GoogleAnalyticsTrackingFactory create(
      a_2<GoogleAnalyticsHelper> helperProvider,
      a_2<FirebaseAnalytics> analyticsProvider,
      a_2<SessionTrackingValues> trackingConfigProvider,
      a_2<AppSettings> appSettingsProvider,
      a_2<AppPrefs> preferencesProvider,
      a_2<ChannelsDataSource> userProvider,
      a_2<RecordingDataSource> sessionProvider) {
    return new GoogleAnalyticsTrackingFactory(
        helperProvider,
        analyticsProvider,
        trackingConfigProvider,
        appSettingsProvider,
        preferencesProvider,
        userProvider,
        sessionProvider);
  }

  /**
   * Can be called directly when all seven values are already available, skipping the a_2 objects.
   * The argument order must match the constructor's.
   */
  public static GoogleAnalyticsTracking newInstance(
      GoogleAnalyticsHelper analyticsHelper,
      FirebaseAnalytics firebaseAnalytics,
      SessionTrackingValues trackingConfig,
      AppSettings appSettings,
      AppPrefs preferences,
      ChannelsDataSource channelsDataSource,
      RecordingDataSource recordingDataSource) {
    return new GoogleAnalyticsTracking(analyticsHelper, firebaseAnalytics, trackingConfig, appSettings,
        preferences, channelsDataSource, recordingDataSource);
  }
}
