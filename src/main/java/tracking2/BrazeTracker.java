/*
 * Wraps a b_2 instance behind a switch read once from AppSettings.isPushNotificationSupported at
 * construction. When that flag is false, no b_2 is obtained and every public method logs a debug
 * line and returns early, with getCurrentUser returning null. When it is true, calls are forwarded
 * to the b_2 instance. logCustomEvent first resolves its event name from a string resource id.
 */
package tracking2;

import android.content.Context;

import com.braze.b_2;
import com.braze.d_2;
import com.braze.support.c_2;

import ads.ui.StringResolver;
import app.config2.AppSettings;
import logging.Logger;

public class BrazeTracker {

    public static final String TAG = "f";
    private final b_2 braze;
    private final StringResolver stringResolver;
    private final boolean enabled;

    BrazeTracker(Context context, StringResolver stringResolver, AppSettings appSettings) {
        this.enabled = appSettings.isPushNotificationSupported();
        // b_2.R is only called when enabled, so braze is null exactly when enabled is false. The
        // early returns in each method rely on this pairing.
        this.braze = enabled ? b_2.R(context) : null;
        if (braze != null) {
            c_2.t(5);
        }
        this.stringResolver = stringResolver;
    }

    public void changeUser(String userId) {
        if (!enabled) {
            Logger.d(TAG, "no support for push notification");
            return;
        }
        braze.H(userId);
    }

    public d_2 getCurrentUser() {
        if (!enabled) {
            Logger.d(TAG, "no support for push notification");
            return null;
        }

        return braze.M();
    }

    public void logCustomEvent(int eventCode) {
        if (!enabled) {
            Logger.d(TAG, "no support for push notification");
            return;
        }
        String eventName = stringResolver.getString(eventCode);
        Logger.d(TAG, "logging Braze custom event: " + eventName);

        braze.W(eventName);
    }

    public void setCustomAttribute(String key, String value) {
        if (!enabled) {
            Logger.d(TAG, "no support for push notification");
            return;
        }

        d_2 currentUser = braze.M();
        currentUser.n(key, value);
    }


}
