package app.injection;

import androidx.annotation.Nullable;
import okhttp3.Interceptor;

/**
 * The developer settings of debug builds. This build has no developer settings screen, so none
 * of its debug interceptors is set.
 */
public class DevSettingsHelper {

  /**
   * An interceptor that debug builds add to the HTTP client, or null.
   */
  @Nullable
  public Interceptor getDebugInterceptor() {
    return null;
  }

  /**
   * A network interceptor that debug builds add to the HTTP client, or null.
   */
  @Nullable
  public Interceptor getDebugNetworkInterceptor() {
    return null;
  }

  /** The ad tracker's sync period in minutes that the developer set, or null for the default. */
  @Nullable
  public Long getAdLoopPeriodMinutes() {
    return null;
  }

  /** How many ad events the developer set the ad tracker to hold before it syncs, or null. */
  @Nullable
  public Integer getAdSizeListToWatch() {
    return null;
  }

  /** An interceptor for the trackers' HTTP client, or null. */
  @Nullable
  public Interceptor getInterceptor() {
    return null;
  }

  /** Whether the developer pointed the ad tracker at its staging endpoint. */
  public boolean isAdStaging() {
    return false;
  }

  /** The developer's ad tracker switch, or null to follow the variant. */
  @Nullable
  public Boolean getAdEnabled() {
    return null;
  }

  /** The PA tracker's sync period in minutes that the developer set, or null for the default. */
  @Nullable
  public Long getPaLoopPeriodMinutes() {
    return null;
  }

  /** How many playback events the developer set the PA tracker to hold before it syncs, or null. */
  @Nullable
  public Integer getPaSizeListToWatch() {
    return null;
  }

  /** Whether the developer pointed the PA tracker at its staging endpoint. */
  public boolean isPaStaging() {
    return false;
  }

  /** The developer's PA tracker switch, or null to follow the variant. */
  @Nullable
  public Boolean getPaEnabled() {
    return null;
  }

  /** Whether the developer turned logging on. */
  public boolean isLoggingEnabled() {
    return false;
  }

  /** Whether the developer turned the trackers' logging on. */
  public boolean isTrackingEnabled() {
    return false;
  }

  /**
   * Applies a developer's override of the tenant config; this build has no developer settings to
   * take it, so it is left as the tenant's.
   */
  public void applyOverride(String overrideConfig) {
  }

  /** The in-app messages' impression period (minutes) that the developer set, or null for the default. */
  @Nullable
  public Integer getInAppImpressionPeriod() {
    return null;
  }
}
