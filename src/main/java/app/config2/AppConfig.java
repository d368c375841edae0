/*
 * Supplies app-wide settings: subclasses must provide the session event, the tracking profile and
 * the customer id, and may override the other getters, whose defaults are fixed values such as
 * false, true, empty lists or constant strings. The final has-checks are derived from these
 * getters, so their answers follow whatever an override returns. getBrandedName looks up the
 * customer id in the AppPrefs passed to the constructor, and hasDefaultTarget depends on that
 * lookup.
 */
package app.config2;

import com.google.common.collect.f0_2;
import com.lanvonex.core.model.SsoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tracking2.AnalyticsEvent;
import tracking2.TrackingCategory;

public abstract class AppConfig {

  /**
   * Assigned only in the constructor and read only by getBrandedName.
   */
  private AppPrefs config;

  public AppConfig(AppPrefs config) {
    this.config = config;
  }

  public final boolean hasSession() {
    return getSession() != null;
  }

  public abstract AnalyticsEvent getSession();

  public final boolean hasProfile() {
    return getProfile() != null;
  }

  public String getVersionName() {
    return "2.2238.2";
  }

  public abstract TrackingCategory getProfile();

  public String getSource() {
    return null;
  }

  public final boolean hasLabel() {
    // Calls getSource twice, so the answer is consistent only if it returns the same value both
    // times; null and the empty string both count as no label.
    return getSource() != null && !getSource().isEmpty();
  }

  public abstract String getCustomerId();

  public boolean isTablet() {
    return false;
  }

  public Boolean getDefaultFlag() {
    return BooleanConstants.FALSE;
  }

  public boolean isTestMode() {
    return false;
  }

  public String getBrandName() {
    return "examplebrand";
  }

  public boolean isLiveStream() {
    return false;
  }

  public List<String> getExtraFlags() {
    return Collections.emptyList();
  }

  public boolean isOffline() {
    return false;
  }

  public boolean isDebug() {
    return false;
  }

  public final String getBrandedName() {
    return config.getString(getCustomerId());
  }

  public boolean showAds() {
    return true;
  }

  public List<String> getCountries() {
    return f0_2.j(new String[]{"DE", "AT"});
  }

  public List<String> getSupportedTargets() {
    return f0_2.j(new String[]{
            "search",
            "settings",
            "guide",
            "favorites",
            "channel_list",
            "message_topics",
            "external_app",
            "vod_episode",
            "vod_series",
            "vod_movie",
            "tv_series",
            "tv_channel",
            "teaser_collection",
            "page",
            "none"});
  }

  public boolean isCastEnabled() {
    return false;
  }

  public boolean isDownloadEnabled() {
    return false;
  }

  public boolean isRecordingEnabled() {
    return false;
  }

  public boolean isParentalLocked() {
    return false;
  }

  public boolean isPlaybackPaused() {
    return false;
  }

  public boolean allowsGuest() {
    return true;
  }

  public boolean isAutoplay() {
    return false;
  }

  public boolean isSubtitleOn() {
    return false;
  }

  public List<SsoProvider> getSsoProviders() {
    // Returns a new mutable list on each call, unlike getExtraFlags, whose empty list cannot be
    // modified.
    return new ArrayList<>();
  }

  /**
   * Unboxes the shared TRUE constant, so this always returns true and, being final, cannot be
   * overridden.
   */
  public final boolean isEnabledByDefault() {
    return BooleanConstants.TRUE;
  }

  public boolean isRestricted() {
    return false;
  }

  public final boolean hasDefaultTarget() {
    // True when the preference lookup keyed by the customer id yields a non-null string.
    return getBrandedName() != null;
  }

  public boolean isDarkTheme() {
    return false;
  }

  public boolean isKidsMode() {
    return false;
  }

  public boolean isNotificationsOn() {
    return true;
  }

}
