package system;

import android.content.Context;

/** The player controls' name for the app-local broadcast sender ({@link provider.LocalBroadcastProvider}). */
public class LocalBroadcastSender extends provider.LocalBroadcastProvider {

    public LocalBroadcastSender(Context context) {
        super(context);
    }
}
