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
}
