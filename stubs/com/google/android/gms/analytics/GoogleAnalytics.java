// Stand-in: play-services-analytics' GoogleAnalytics (not served); one instance per process. It keeps
// the hits that the app sends (each the hit builder's fields, with the screen name set at the time).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    private volatile String screenName;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The screen that the following hits belong to ("&cd"). */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        hits.add(sent);
    }

    /** The hits sent so far, in order. */
    public List<Map<String, String>> getSentHits() {
        return hits;
    }
}
