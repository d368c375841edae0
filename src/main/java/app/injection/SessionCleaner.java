/*
 * Clears local app data, copies the session cookie in the WebView cookie store to the API host,
 * and reads a saved install id back into AppPrefs. deleteLocalData removes LANVONEX_PREFS.xml, the
 * same preferences file that restoreInstallId reads.
 */
package app.injection;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import ads.ui.ZapiUrlProvider;
import app.config2.AppPrefs;

import java.io.File;
import java.util.UUID;

public class SessionCleaner {
  private final AppPrefs appSettings;

  private final Context context;

  private final ZapiUrlProvider endpointProvider;

  private final CookieManager cookieManager;


  SessionCleaner(AppPrefs appSettings, Context context,
      ZapiUrlProvider endpointProvider, CookieManager cookieManager) {
    this.appSettings = appSettings;
    this.context = context;
    this.endpointProvider = endpointProvider;
    this.cookieManager = cookieManager;
  }

  public void deleteLocalData() {
    // db
    context.deleteDatabase("lanvonex_db");

    // The parent of the files directory is the app data folder, where Android keeps preference XML
    // files under shared_prefs.
    String sharedPrefDir =
        context.getFilesDir().getParent() + File.separator + "shared_prefs" + File.separator;

    // delete shared pref
    File sharedPref = new File(sharedPrefDir + "LANVONEX_PREFS.xml");
    if (sharedPref.isFile() && sharedPref.exists()) {
      sharedPref.delete();
    }

    // delete castPrefs
    File castPrefs = new File(sharedPrefDir + "castPrefs.xml");
    if (castPrefs.isFile() && castPrefs.exists()) {
      castPrefs.delete();
    }
  }

  @SuppressWarnings("deprecation")
  public void syncSessionCookie() {
    if (!cookieManager.hasCookies()) {
      return;
    }

    String cookie = cookieManager.getCookie("test.z.com");
    if (TextUtils.isEmpty(cookie)) {
      return;
    }

    final String name = "beaker.session.id=";
    int startIndex = cookie.indexOf(name);
    if (startIndex == -1) {
      return;
    }

    int endIndex = cookie.indexOf(';', startIndex);
    String sessionCookie = cookie.substring(startIndex, endIndex == -1 ? cookie.length() : endIndex);
    if (TextUtils.isEmpty(sessionCookie)) {
      return;
    }

    cookieManager.setAcceptCookie(true);
    cookieManager.setCookie(endpointProvider.getZapiUri().getHost(), sessionCookie);
    // Writes the newly set cookie through to persistent storage using the deprecated sync manager.
    CookieSyncManager.getInstance().sync();
  }

  /**
   * True only when install_id parses as a UUID and is stored in AppPrefs. A missing, empty or
   * malformed value returns false and changes nothing.
   */
  public boolean restoreInstallId() {
    SharedPreferences sp = context.getSharedPreferences("LANVONEX_PREFS", Context.MODE_PRIVATE);
    String installIdString = sp.getString("install_id", null);
    if (!TextUtils.isEmpty(installIdString)) {

      UUID installId;
      try {
        installId = UUID.fromString(installIdString);
        appSettings.setInstallId(installId);
        return true;
      } catch (IllegalArgumentException e) {
        return false;
      }
    }

    return false;
  }
}
