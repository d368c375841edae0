/*
 * Holds a Context and gives access to GoogleAnalytics. The GoogleAnalytics instance is fetched on
 * the first getTracker call and cached for later calls. newEventBuilder and newHitBuilder return a
 * fresh e_2 or h_2 on each call.
 */
package tracking2;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.e_2;
import com.google.android.gms.analytics.h_2;

public class GoogleAnalyticsHelper {

    private final Context context;
    private GoogleAnalytics tracker;

    public GoogleAnalyticsHelper(Context context) {
        this.context = context;
    }

    public e_2 newEventBuilder() {
        return new e_2();
    }

    public GoogleAnalytics getTracker() {
        if (this.tracker != null) {
            return this.tracker;
        }

        this.tracker = GoogleAnalytics.getInstance(context);

        return this.tracker;
    }

    public h_2 newHitBuilder() {
        return new h_2();
    }
}
