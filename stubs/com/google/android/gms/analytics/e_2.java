// Stand-in: play-services-analytics' HitBuilders.EventBuilder (not served) under the short name that the code uses; keeps the hit's fields in memory.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, String> fields = new HashMap<>();

    public e_2 c(int index, String dimension) {
        fields.put("cd" + index, dimension);
        return this;
    }
}
