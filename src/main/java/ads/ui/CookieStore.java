/*
 * Reads and stores single cookies for the host of the endpoint URI from ZapiUrlProvider through
 * the OkHttp client's cookie jar, and clears or flushes the WebView cookie store. getPzuid prefers
 * the cookie and falls back to AppPrefs; the setters write the cookie, then flush.
 */
package ads.ui;

import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.config2.AppPrefs;
import app.config2.AppSettings;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.lanvonex.android.coremodule.util.AndroidOs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class CookieStore {
  private final OkHttpClient httpClient;
  private final ZapiUrlProvider endpoints;
  private final CookieManager cookieManager;
  private final AndroidOs appInfo;
  private final AppPrefs userData;

  public CookieStore(OkHttpClient httpClient, ZapiUrlProvider endpoints, CookieManager cookieManager,
                     AppSettings appSettings, AndroidOs appInfo, AppPrefs userData) {
    this.httpClient = httpClient;
    this.endpoints = endpoints;
    this.cookieManager = cookieManager;
    this.appInfo = appInfo;
    this.userData = userData;
  }

  private List<Cookie> getCookies(Uri hostUri) {
    HttpUrl url = buildHostUrl(hostUri);
    return httpClient.cookieJar().loadForRequest(url);
  }

  /**
   * Builds a URL from the scheme and host alone, so the path, port and query of the given URI are
   * dropped when loading or saving cookies.
   */
  private HttpUrl buildHostUrl(Uri hostUri) {
    return new HttpUrl.Builder()
        .scheme(hostUri.getScheme())
        .host(hostUri.getHost())
        .build();
  }

  /**
   * Flushes the process-wide CookieManager from getInstance rather than the injected one, using
   * flush from Lollipop on and CookieSyncManager.sync before it.
   */
  private void flushCookies() {
    if (appInfo.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
      CookieManager.getInstance().flush();
    } else {
      CookieSyncManager.getInstance().sync();
    }
  }

  public void clearCookies() {
    if (appInfo.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
      cookieManager.removeAllCookies(null);
    } else {
      cookieManager.removeAllCookie();
    }
    flushCookies();
  }

  /**
   * Returns the value of the first cookie whose name equals key exactly, or null when the jar
   * returns none with that name.
   */
  String findCookieValue(Uri hostUri, final String key) {
    final Cookie cookie =
        Iterables.find(
            getCookies(hostUri),
            new Predicate<Cookie>() {
              @Override
              public boolean apply(Cookie input) {
                return input.name().equals(key);
              }
            },
            null);
    return cookie != null ? cookie.value() : null;
  }

  public String getPzuid() {
    String pzuid = findCookieValue(endpoints.getZapiUri(), "pzuid");
    // An empty cookie value counts as missing, so the stored preference is used.
    if (pzuid == null || pzuid.isEmpty()) {
      pzuid = userData.getPzuid();
    }
    return pzuid;
  }


  void storeCookie(Uri hostUri, String key, String value) {
    final HttpUrl url = buildHostUrl(hostUri);

    // Builds a cookie with only domain, name and value, so it carries no expiry and keeps the
    // default path.
    final Cookie cookie = new Cookie.Builder()
        .domain(url.host())
        .name(key)
        .value(value)
        .build();
    final List<Cookie> cookieList = new ArrayList<>();
    cookieList.add(cookie);
    httpClient.cookieJar().saveFromResponse(url, cookieList);
  }

  public void setTrackingParams(String value) {
    storeCookie(endpoints.getZapiUri(), "debug.trackingParams", value);
    flushCookies();
  }


  public void setPzuid(String pzuid) {
    storeCookie(endpoints.getZapiUri(), "pzuid", pzuid);
    flushCookies();
  }
}
