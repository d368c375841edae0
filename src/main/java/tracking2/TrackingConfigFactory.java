/*
 * Builds SessionTrackingValues from a SessionManager and AppPrefs: get() obtains both from the
 * stored a_2 objects, and newInstance forwards them to the constructor. The field names do not
 * match their types: eventSetProvider supplies the SessionManager, and appSettingsProvider
 * supplies AppPrefs.
 */
package tracking2;

import app.config2.AppPrefs;
import mm.a_2;
import rk.d_2;
import session.SessionManager;

public final class TrackingConfigFactory implements d_2<SessionTrackingValues> {
  private final a_2<SessionManager> eventSetProvider;

  private final a_2<AppPrefs> appSettingsProvider;

  public TrackingConfigFactory(
      a_2<SessionManager> eventSetProvider, a_2<AppPrefs> appSettingsProvider) {
    this.eventSetProvider = eventSetProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public SessionTrackingValues get() {
    return newInstance(eventSetProvider.get(), appSettingsProvider.get());
  }

  public static TrackingConfigFactory create(
      a_2<SessionManager> eventSetProvider, a_2<AppPrefs> appSettingsProvider) {
    return new TrackingConfigFactory(eventSetProvider, appSettingsProvider);
  }

  public static SessionTrackingValues newInstance(
      SessionManager sessionManager, AppPrefs appSettings) {
    return new SessionTrackingValues(sessionManager, appSettings);
  }
}
