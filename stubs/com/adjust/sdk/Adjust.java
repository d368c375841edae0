// Stand-in: the Adjust SDK's Adjust (the SDK is not served); it keeps the events tracked in this process.
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    private static final List<AdjustEvent> tracked = new CopyOnWriteArrayList<>();

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }

    /** The events tracked so far, in order. */
    public static List<AdjustEvent> getTrackedEvents() {
        return tracked;
    }
}
